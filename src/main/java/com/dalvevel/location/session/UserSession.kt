package com.dalvevel.location.session

import com.alibaba.fastjson.JSON
import com.github.commons.util.SystemUtils
import com.tencent.mmkv.MMKV
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.AppConfigResp
import com.dalvevel.location.data.entity.LoginRespData

/**
 * The app's identity (package, version, manifest meta-data) and the app config and login data
 * that the server sends, stored in MMKV so they survive a restart.
 */
object UserSession {
    private val app get() = MyApplication.getInstance()
    private val mmkv get() = MMKV.defaultMMKV()

    fun getAppId(): String = app.packageName

    fun getVersion(): String = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""

    fun getChannel(): String = SystemUtils.getApplicationMetaValue(app, "CHANNEL") ?: "official"

    fun getAppName(): String = app.applicationInfo.loadLabel(app.packageManager).toString()

    val config: AppConfigResp.Config?
        get() = JSON.parseObject(mmkv.decodeString("app_config"), AppConfigResp.Config::class.java)

    val defaultMobTechApp: AppConfigResp.MobTechApp
        get() = AppConfigResp.MobTechApp(
            SystemUtils.getApplicationMetaValue(app, "Mob-AppKey"),
            SystemUtils.getApplicationMetaValue(app, "Mob-AppSecret")
        )

    fun saveAppConfig(config: AppConfigResp.Config) {
        mmkv.encode("app_config", JSON.toJSONString(config))
    }

    // A switch missing from the config, or no config yet, counts as on.
    fun isWxPayEnabled() = config?.wxPayEnabled != false

    fun isAliPayEnabled() = config?.aliPayEnabled != false

    fun shouldCheckNotification() = config?.checkNotification != false

    fun saveLoginData(data: LoginRespData) {
        mmkv.encode("login_data", JSON.toJSONString(data))
    }

    fun getLoginData(): LoginRespData? =
        JSON.parseObject(mmkv.decodeString("login_data"), LoginRespData::class.java)

    fun clearLoginData() {
        mmkv.remove("login_data")
    }

    fun getToken(): String? = getLoginData()?.token

    fun isLoggedIn() = !getToken().isNullOrEmpty()

    fun isBound() = !getLoginData()?.userInfo?.username.isNullOrEmpty()

    fun isCharge() = getLoginData()?.userInfo?.vip == true

    fun isAdFree() = isCharge()

    fun saveUsername(username: String) {
        mmkv.encode("username", username)
    }

    fun getPhone(): String? = mmkv.decodeString("username")

    fun getCountryCode(): String? = mmkv.decodeString("country_code")
}
