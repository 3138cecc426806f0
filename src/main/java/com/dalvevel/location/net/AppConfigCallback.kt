/*
 * Applies a fetched app config: a successful reply with data is saved to UserSession, initMobSdk
 * is called, ads are enabled if requested and the fetch time is stored. Any other reply or error
 * is only logged.
 */
package com.dalvevel.location.net

import com.github.commons.util.Logger
import com.tencent.mmkv.MMKV
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.AppConfigResp
import com.dalvevel.location.session.UserSession

class AppConfigCallback(private val application: MyApplication, private val enableAds: Boolean) : ResponseCallback<AppConfigResp>() {
    override fun onSuccess(result: AppConfigResp) {
        if (result.isSuccessful() && result.getData() != null) {
            UserSession.saveAppConfig(result.getData()!!)
            application.initMobSdk()
            if (enableAds) {
                application.adEnabled = true
            }
            Logger.d("HttpUtil", "APP配置获取成功")
            // The time is stored only on success, so after a failure fetchAppConfig is not held
            // back by its waiting window.
            MMKV.defaultMMKV().encode("last_get_config_time", System.currentTimeMillis())
        } else {
            Logger.e("HttpUtil", "APP配置获取失败：${result.getMsg()}")
        }
    }

    override fun onError(t: Throwable) {
        Logger.e("HttpUtil", "APP配置获取失败：${t.message}")
    }
}
