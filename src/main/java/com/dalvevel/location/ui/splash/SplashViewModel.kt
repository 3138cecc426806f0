/*
 * Issues the two network requests behind the splash screen: share info for the current app id, and
 * an optional token login whose outcome is reported as a Boolean.
 */
package com.dalvevel.location.ui.splash

import cn.wandersnail.http.converter.JsonResponseConverter
import com.tencent.mmkv.MMKV
import com.dalvevel.location.data.entity.AppShareInfoResp
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.ui.BaseViewModel

class SplashViewModel : BaseViewModel() {
    /**
     * 加载应用分享信息
     */
    fun loadAppShareInfo() {
        val params = HashMap<String, String>()
        params["appId"] = UserSession.getAppId()
        HttpUtil.postWithParams("/app/share/info", params, JsonResponseConverter(AppShareInfoResp::class.java), ShareInfoCallback(), true)
    }

    /**
     * 自动登录
     */
    fun login(callback: (Boolean) -> Unit) {
        // When the auto_login flag is unset, the callback gets false right away, without a network
        // call.
        if (MMKV.defaultMMKV().decodeBool("auto_login")) {
            HttpUtil.loginByToken(LoginByTokenCallback(callback))
        } else {
            callback.invoke(false)
        }
    }
}
