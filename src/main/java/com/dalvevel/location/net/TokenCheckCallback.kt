/*
 * Turns the token-validity reply into a boolean for the caller. Unless silent, it posts the
 * forced-offline event on EventBus when the server answers unsuccessfully.
 */
package com.dalvevel.location.net

import cn.wandersnail.http.callback.RequestCallback
import com.github.commons.util.Logger
import com.dalvevel.location.data.entity.Resp
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * Token有效性校验回调
 *
 * @param silent 为true时token无效也不发送强制离线事件
 * @param callback 回调
 */
class TokenCheckCallback(private val silent: Boolean, private val callback: (Boolean) -> Unit) : RequestCallback<Resp> {
    override fun onSuccess(response: Response<ResponseBody>, result: Resp?) {
        // A null result or a transport error gives false without the event, so only an explicit
        // unsuccessful reply triggers it.
        if (result != null && !result.isSuccessful() && !silent) {
            EventBus.getDefault().post("cn.mkcx.loc.ACTION_ON_FORCED_TO_GO_OFFLINE")
        }
        callback(result != null && result.isSuccessful())
    }

    override fun onError(t: Throwable) {
        callback(false)
        Logger.e("HttpUtil", "token有效性查询失败：${t.message}")
    }
}
