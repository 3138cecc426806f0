/*
 * Completes a login with the saved token: success with data refreshes the login data in
 * UserSession and reports true. Anything else, including errors, reports false and logs.
 */
package com.dalvevel.location.net

import cn.wandersnail.http.callback.RequestCallback
import com.github.commons.util.Logger
import com.dalvevel.location.data.entity.LoginResp
import com.dalvevel.location.session.UserSession
import okhttp3.ResponseBody
import retrofit2.Response

class TokenLoginCallback(private val callback: (Boolean) -> Unit) : RequestCallback<LoginResp> {
    override fun onSuccess(response: Response<ResponseBody>, result: LoginResp?) {
        if (result != null && result.isSuccessful() && result.getData() != null) {
            // The stored username is left untouched. Session data is saved before the callback
            // runs, so the callback already sees the new state.
            UserSession.saveLoginData(result.getData()!!)
            callback(true)
        } else {
            callback(false)
            Logger.e("HttpUtil", "token登录失败：${result?.getMsg()}")
        }
    }

    override fun onError(t: Throwable) {
        callback(false)
        Logger.e("HttpUtil", "token登录失败：${t.message}")
    }
}
