/*
 * Holds the state behind the add-friend form: the typed phone number, a loading flag and one-off
 * Event LiveData that the fragment turns into dialogs and a toast. onAddFriendClick validates the
 * input and then either opens verification or calls sendFriendRequest, which posts to the server
 * and maps the reply onto those LiveData.
 */
package com.dalvevel.location.ui.home

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.github.commons.util.Logger
import com.github.commons.util.ToastUtils
import com.github.commons.util.UiUtils
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.entity.Event
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.util.PhoneValidator
import com.dalvevel.location.session.UserSession

class LocationViewModel : BaseViewModel() {
    //手机号
    val phone = MutableLiveData<String>()
    /**
     * True while a friend request is in flight; both callbacks reset it to false.
     */
    val loading = MutableLiveData<Boolean>()
    val notRegistered = MutableLiveData<Event<Unit>>()
    val errorMessage = MutableLiveData<Event<String>>()
    val shareSuccess = MutableLiveData<Event<Unit>>()

    /**
     * 添加好友，发送好友请求
     */
    private fun sendFriendRequest(username: String) {
        loading.value = true
        val params = HashMap<String, String>().apply {
            put("username", username)
        }
        HttpUtil.postWithParams<Resp>(
            "/friend/share/add",
            params,
            JsonResponseConverter(Resp::class.java),
            object : ResponseCallback<Resp>() {
                override fun onSuccess(resp: Resp) {
                    loading.value = false
                    if (resp.isSuccessful) {
                        shareSuccess.value = Event(Unit)
                        // Clears the entered number once the request has been accepted.
                        phone.value = ""
                    } else {
                        // Code 307 gets its own notRegistered event; any other failure shows
                        // resp.msg in a dialog.
                        if (resp.code == 307) {
                            notRegistered.value = Event(Unit)
                        } else {
                            errorMessage.value = Event(resp.msg)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    // Transport errors are only logged, so the user just sees the loading dialog
                    // close.
                    loading.value = false
                    Logger.e("LocationViewModel", "好友请求发送失败：${t.message}")
                }
            })
    }

    fun onAddFriendClick(v: View) {
        // The checks run in order, so entering your own number gives the first message before the
        // empty and format checks are reached.
        val errorMsg: String? = when {
            phone.value == UserSession.getPhone() -> "请输入要定位的好友手机号码"
            TextUtils.isEmpty(phone.value) -> "请输入手机号码"
            !PhoneValidator.isValidPhone(phone.value) -> "输入的手机号码错误"
            else -> {
                //已登录但未验证的 到验证页面，其他情况 发送好友请求
                if (UserSession.isLoggedIn() && !UserSession.isBound()) {
                    AppRouter.openVerification(UiUtils.getActivityByContext(v.context))
                } else {
                    // phone.value is non-empty here because the emptiness check above did not
                    // match.
                    sendFriendRequest(phone.value!!)
                }
                // Yields null in this branch so no toast is shown.
                null
            }
        }
        errorMsg?.let {
            ToastUtils.showShort(it)
        }
    }
}
