/*
 * Finishes a username-and-code login. A successful reply with data is stored in UserSession along
 * with the username before the callback is told true. A failure passes the server message, or a
 * fixed fallback, with null data.
 */
package com.dalvevel.location.net

import cn.wandersnail.http.callback.RequestCallback
import com.github.commons.util.Logger
import com.dalvevel.location.data.entity.LoginResp
import com.dalvevel.location.data.entity.LoginRespData
import com.dalvevel.location.session.UserSession
import okhttp3.ResponseBody
import retrofit2.Response

class LoginCallback(private val username: String, private val callback: (Boolean, String, LoginRespData?) -> Unit) : RequestCallback<LoginResp> {
    override fun onSuccess(response: Response<ResponseBody>, result: LoginResp?) {
        if (result != null && result.isSuccessful() && result.getData() != null) {
            UserSession.saveLoginData(result.getData()!!)
            UserSession.saveUsername(username)
            callback(true, "", result.getData())
        } else {
            callback(false, result?.getMsg() ?: "登录失败", null)
        }
    }

    /**
     * Transport errors are logged and reported with the fixed message, not the exception text.
     */
    override fun onError(t: Throwable) {
        Logger.e("HttpUtil", "登录失败：${t.message}")
        callback(false, "登录失败", null)
    }

}
