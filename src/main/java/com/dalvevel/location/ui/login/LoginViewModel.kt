package com.dalvevel.location.ui.login

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import com.github.commons.util.Logger
import com.github.commons.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.dalvevel.location.entity.Event
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.ui.BaseViewModel
import com.dalvevel.location.util.PhoneValidator
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

class LoginViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val loginSuccess = MutableLiveData<Event<Unit>>()
    private val handler = Handler()

    override fun onCreate(owner: LifecycleOwner) {
        SMSSDK.registerEventHandler(smsEventHandler)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        SMSSDK.unregisterEventHandler(smsEventHandler)
    }

    fun onSendCodeClick(v: View) {
        if (TextUtils.isEmpty(phone.value)) {
            ToastUtils.showShort("手机号不能为空")
        } else if (!PhoneValidator.isValidPhone(phone.value)) {
            ToastUtils.showShort("手机号错误")
        } else {
            loading.value = true
            if (TextUtils.isEmpty(UserSession.getCountryCode())) {
                SMSSDK.getVerificationCode("86", phone.value)
            } else {
                SMSSDK.getVerificationCode(UserSession.getCountryCode(), "86", phone.value)
            }
        }
    }

    fun onLoginClick(v: View) {
        if (TextUtils.isEmpty(phone.value)) {
            ToastUtils.showShort("手机号不能为空")
        } else if (!PhoneValidator.isValidPhone(phone.value)) {
            ToastUtils.showShort("手机号错误")
        } else if (TextUtils.isEmpty(code.value)) {
            ToastUtils.showShort("验证码不能为空")
        } else {
            loading.value = true
            // These numbers log in without SMS verification
            if ("10000000001" == phone.value || "10000000002" == phone.value) {
                login()
            } else {
                handler.postDelayed({
                    loading.setValue(false)
                    ToastUtils.showShort("验证码校验超时")
                }, 5000)
                SMSSDK.submitVerificationCode("86", phone.value!!, code.value!!)
            }
        }
    }

    private fun login() {
        HttpUtil.login(phone.value!!, code.value!!) { success, message, _ ->
            loading.value = false
            if (success) {
                MMKV.defaultMMKV().encode("auto_login", true)
                loginSuccess.value = Event(Unit)
            } else {
                ToastUtils.showShort(message)
            }
        }
    }

    private val smsEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            AndroidSchedulers.mainThread().scheduleDirect {
                if (data is Throwable) {
                    loading.value = false
                    handler.removeCallbacksAndMessages(null)
                    val message = data.message ?: return@scheduleDirect
                    try {
                        val jsonObject = JSONObject(message)
                        Logger.e("LoginViewModel", "mob error: $jsonObject")
                        // Error status codes reported by the Mob SMS platform
                        ToastUtils.showShort(when (jsonObject.getInt("status")) {
                            603, 457 -> "手机号错误"
                            467 -> "验证码无法验证"
                            468 -> "验证码错误"
                            else -> "验证码发送失败"
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    loading.value = false
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        ToastUtils.showShort("验证码发送成功")
                    }
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE) {
                    handler.removeCallbacksAndMessages(null)
                    login()
                }
            }
        }
    }
}
