/*
 * Drives a screen for editing the signed-in user's nickname and phone number, using the Mob SMS
 * SDK for verification codes. Send-code clicks request a code, submit clicks verify it, and the
 * SDK's callbacks then call updateUserInfo, which posts the changes and writes them back into
 * UserSession. A periodic timer recomputes a 60-second resend countdown from a send time stored in
 * MMKV. The SMS handler and timer are active only between onCreate and onDestroy.
 */
package com.dalvevel.location.ui.settings

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.wandersnail.http.converter.JsonResponseConverter
import com.github.commons.base.entity.AbstractTimer
import com.github.commons.util.Logger
import com.github.commons.util.ToastUtils
import com.tencent.mmkv.MMKV
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.entity.Event
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel
import com.dalvevel.location.util.PhoneValidator
import com.dalvevel.location.session.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

class ModifyUserInfoViewModel : BaseViewModel() {
    val loading = MutableLiveData<Boolean>()
    val username = MutableLiveData<String>().apply { value = UserSession.getPhone() }
    /**
     * Needs login data with user info when the view model is built, or the non-null assertions
     * throw.
     */
    val nickname = MutableLiveData<String>().apply { value = UserSession.getLoginData()!!.userInfo!!.nickname }
    var verifyCode = MutableLiveData<String>()
    /**
     * Each tick rebuilds the countdown from the persisted send time, so it stays correct after the
     * screen is left and reopened.
     */
    private val countdownTimer = object : AbstractTimer(true) {
        override fun onTick() {
            refreshCountdown()
        }
    }
    val countdownText = MutableLiveData<String>()
    /**
     * Handler bound to the creating thread's looper, used only for the verification timeout so it
     * can be cancelled when the SDK answers.
     */
    private val handler = Handler()
    val successEvent = MutableLiveData<Event<Unit>>()

    override fun onCreate(owner: LifecycleOwner) {
        countdownTimer.start(0L, 100L)
        // Registration is undone in onDestroy so the handler does not outlive this view model.
        SMSSDK.registerEventHandler(smsEventHandler)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        countdownTimer.stop()
        SMSSDK.unregisterEventHandler(smsEventHandler)
    }

    fun onSendCodeClick(v: View) {
        // While the countdown shows seconds instead of the idle label, a new code cannot be
        // requested.
        if(countdownText.value != "获取验证码") {
            return
        }
        if (TextUtils.isEmpty(username.value)) {
            ToastUtils.showShort("手机号不能为空")
        } else if (!PhoneValidator.isValidPhone(username.value)) {
            ToastUtils.showShort("手机号错误")
        } else {
            loading.value = true
            if (TextUtils.isEmpty(UserSession.getCountryCode())) {
                SMSSDK.getVerificationCode("86", username.value)
            } else {
                SMSSDK.getVerificationCode(UserSession.getCountryCode(), "86", username.value)
            }
        }
    }


    fun onSubmitClick(v: View) {
        if (TextUtils.isEmpty(nickname.value)) {
            ToastUtils.showShort("名称不能为空")
        }else if (TextUtils.isEmpty(username.value)) {
            ToastUtils.showShort("手机号不能为空")
        } else if (TextUtils.isEmpty(verifyCode.value)) {
            ToastUtils.showShort("验证码不能为空")
        } else {
            loading.value = true
            // These two accounts keep their own number without SMS verification
            if (username.value == UserSession.getPhone() && ("10000000001" == username.value || "10000000002" == username.value)) {
                updateUserInfo()
            } else {
                // If no SDK result cancels this within 5 seconds, loading is cleared and a timeout
                // toast is shown.
                handler.postDelayed({
                    loading.setValue(false)
                    ToastUtils.showShort("验证码校验超时")
                }, 5000)
                SMSSDK.submitVerificationCode("86", username.value!!, verifyCode.value!!)
            }
        }
    }

    private fun updateUserInfo(){
        val userJson = com.alibaba.fastjson.JSONObject()
        userJson.put("nickname", nickname.value!!)
        userJson.put("username", username.value!!)
        // The id may be null if the session has no login data.
        userJson.put("id", UserSession.getLoginData()?.userInfo?.id)

        val converter = JsonResponseConverter(Resp::class.java)
        HttpUtil.postJson("/user/info/update", userJson.toJSONString(), converter, object : ResponseCallback<Resp>() {
            override fun onSuccess(resp: Resp) {
                loading.value = false
                if (resp.isSuccessful()) {
                    // Without stored login data the local copy is left alone and no success event
                    // fires.
                    val data = UserSession.getLoginData()?:return
                    data.userInfo?.nickname = nickname.value!!
                    data.userInfo?.username = username.value!!
                    UserSession.saveUsername(username.value!!)
                    UserSession.saveLoginData(data)
                    // Event wraps the signal so an observer can treat it as a one-shot.
                    successEvent.value = Event(Unit)
                } else {
                    ToastUtils.showShort("修改失败" + resp.getMsg())
                }
            }

            override fun onError(t: Throwable) {
                Logger.e("ModifyUserInfoViewModel", "昵称设置失败：" + t.message)
                loading.value = false
                ToastUtils.showShort("修改失败")
            }
        })
    }

    private fun refreshCountdown() {
        // MMKV returns 0 when no code was ever sent, which makes the elapsed time huge and shows
        // the idle label.
        val lastSendTime = MMKV.defaultMMKV().decodeLong("sms_last_send_time")
        val duration = System.currentTimeMillis() - lastSendTime
        val seconds = duration / 1000
        // Example: sent 12,500 ms ago gives seconds = 12, so the text is "48"; at 60,000 ms or
        // more it returns to the idle label.
        countdownText.value = if (seconds >= 60) {
            "获取验证码"
        } else {
            (60 - seconds).toString()
        }
    }

    private val smsEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            // SDK callbacks may arrive off the main thread, and LiveData.value may only be set on
            // the main thread.
            AndroidSchedulers.mainThread().scheduleDirect {
                if (data is Throwable) {
                    loading.value = false
                    // Any error also cancels the pending verification timeout.
                    handler.removeCallbacksAndMessages(null)
                    val message = data.message
                    if (message == null) {
                        return@scheduleDirect
                    }
                    try {
                        // The SDK error message is expected to be JSON with a status field;
                        // anything else lands in the catch and only loading is reset.
                        val jsonObject = JSONObject(message)
                        Logger.e("LoginViewModel", "mob error: $jsonObject")
                        // Error status codes reported by the Mob SMS platform
                        when (jsonObject.getInt("status")) {
                            603 -> ToastUtils.showShort("手机号错误")
                            467 -> ToastUtils.showShort("验证码无法验证")
                            463, 464, 465, 477, 478 -> ToastUtils.showShort("验证码发送失败")
                            472 -> ToastUtils.showShort("验证码发送失败")
                            468 -> ToastUtils.showShort("验证码错误")
                            457 -> ToastUtils.showShort("手机号错误")
                            else -> {
                                Logger.e("LoginViewModel", "Mob平台受限了")
                                ToastUtils.showShort("验证码发送失败")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        loading.setValue(false)
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // Storing this time starts the 60-second countdown on the next timer
                            // tick.
                            MMKV.defaultMMKV().encode("sms_last_send_time", System.currentTimeMillis())
                            ToastUtils.showShort("验证码发送成功")
                        }
                    }
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            // Success cancels the timeout before the profile update, which manages
                            // loading itself.
                            handler.removeCallbacksAndMessages(null)
                            updateUserInfo()
                        }
                    }
                }
            }
        }
    }
}
