/*
 * Central HTTP client over EasyHttp for the app's backend, plus an IP lookup against an external
 * service. Each backend helper builds a fresh Configuration with signed headers and adds the
 * session token unless told to skip it. It then enqueues the request at getApiHost() plus the
 * path, so results arrive only through the given callback. Feature calls (config, token check,
 * login) start from commonParams, add address data and hand off to typed callbacks that write into
 * UserSession or the application object. ipLocation is state that IpLocateCallback fills in
 * asynchronously and fetchIpLocation reads back.
 */
package com.dalvevel.location.net

import android.os.Build
import android.text.TextUtils
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import com.alibaba.fastjson.JSONObject
import com.github.commons.util.EncryptUtils
import com.github.commons.util.NetworkUtils
import com.tencent.mmkv.MMKV
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.AppConfigResp
import com.dalvevel.location.data.entity.LoginResp
import com.dalvevel.location.data.entity.LoginRespData
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.session.UserSession
import okhttp3.ResponseBody
import retrofit2.Converter

object HttpUtil {
    /**
     * Unset until the first getApiHost call, so read it only through that method.
     */
    private lateinit var baseUrl: String
    /**
     * Null until an IP lookup succeeds; once IpLocateCallback fills it, fetchIpLocation stops
     * sending lookups.
     */
    internal var ipLocation: String? = null

    /**
     * Asks the server for the app config unless the last successful fetch is under 30 minutes old;
     * enableAds or an already enabled ad flag skips that wait. A missing stored time decodes as 0,
     * so the first call fetches. Example: a fetch 1,000,000 ms ago is below 1,800,000 and is
     * skipped when neither flag is set.
     */
    fun fetchAppConfig(enableAds: Boolean = false) {
        val lastGetConfigTime = MMKV.defaultMMKV().decodeLong("last_get_config_time")
        val application = MyApplication.getInstance()
        // 距上次获取不足30分钟时不重复获取，除非强制
        if (enableAds || application.adEnabled || System.currentTimeMillis() - lastGetConfigTime >= 1800000) {
            val params = commonParams()
            // An exact address takes priority and is flagged true; otherwise the plain address, or
            // an empty string when it is null, is sent flagged false.
            if (!application.fullAddress.isNullOrEmpty()) {
                params["address"] = application.fullAddress!!
                params["isExactAddress"] = true
            } else {
                params["address"] = application.address ?: ""
                params["isExactAddress"] = false
            }
            params["isWifiConnected"] = NetworkUtils.isCurrentNetworkWifi(MyApplication.getInstance())
            // Sent with passToken true, so the config can be fetched before any login.
            postWithParams(
                "/app/config",
                params,
                JsonResponseConverter(
                    AppConfigResp::class.java
                ),
                AppConfigCallback(application, enableAds),
                true
            )
        }
    }

    /**
     * Needs a saved token: with none, TokenCheckCallback.onError reports false at once and no
     * request is sent. silent suppresses the forced-offline event.
     */
    fun checkTokenExpires(
        silent: Boolean,
        callback: (Boolean) -> Unit = {}
    ) {
        get(
            "/check/token/valid",
            JsonResponseConverter(
                Resp::class.java
            ),
            TokenCheckCallback(silent, callback),
            false
        )
    }

    /**
     * POST JSON数据
     */
    fun <T> postJson(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        // Every helper below follows this order: build a new Configuration so the timestamp and
        // signature are current, check the token, then enqueue.
        val configuration = buildConfiguration()
        // When a token is required but absent, addToken has already sent the error to the
        // callback, so returning here never leaves the callback waiting.
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.postRequester()
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .setJsonBody(body)
            .enqueue(callback)
    }

    /**
     * DELETE表单数据
     */
    fun <T> deleteWithParams(
        path: String,
        params: Map<String, Any>,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.deleteRequester()
            .setParams(params)
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .enqueue(callback)
    }

    /**
     * POST表单数据
     */
    fun <T> postWithParams(
        path: String,
        params: Map<String, Any>,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.postRequester()
            .setParams(params)
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .enqueue(callback)
    }

    /**
     * DELETE JSON数据
     */
    fun <T> deleteJson(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.deleteRequester()
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .setJsonBody(body)
            .enqueue(callback)
    }


    /**
     * POST
     */
    fun <T> post(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.postRequester()
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .enqueue(callback)
    }

    /**
     * GET
     */
    fun <T> get(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.getRequester()
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .enqueue(callback)
    }

    /**
     * DELETE
     */
    fun <T> delete(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: RequestCallback<T>,
        passToken: Boolean = false
    ) {
        val configuration = buildConfiguration()
        if (!passToken && !addToken(configuration.headers, callback)) {
            // 并非不需要token，但没有token
            return
        }
        EasyHttp.deleteRequester()
            .setConfiguration(configuration)
            .setUrl(getApiHost() + path)
            .setConverter(converter)
            .enqueue(callback)
    }

    /**
     * Reads the host from the finder.api.host system property on first use, falls back to a
     * built-in default and caches it. Setting the property after the first request has no effect.
     */
    fun getApiHost(): String {
        if (!::baseUrl.isInitialized) {
            baseUrl =
                System.getProperty("finder.api.host") ?: "https://app.example/lpcp"
        }
        return baseUrl
    }

    /**
     * Builds the per-request settings: a callTimeout of 20 and headers carrying the app id, the
     * current millisecond timestamp, an MD5 signature of appId.timestamp and the device model,
     * brand and manufacturer. Example: app id abc at timestamp 123 is signed as the MD5 of
     * abc.123.
     */
    fun buildConfiguration(): Configuration {
        val configuration = Configuration()
        configuration.callTimeout = 20
        configuration.headers = HashMap<String, String>().also {
            it["SSpl-AppId"] = UserSession.getAppId()
            val timeStamp = System.currentTimeMillis().toString()
            it["SSpl-Timestamp"] = timeStamp
            it["SSpl-Sign"] = EncryptUtils.getMD5Code("${UserSession.getAppId()}.$timeStamp")
            it["Dev-Model"] = Build.MODEL
            it["Dev-Brand"] = Build.BRAND
            it["Dev-Manufacturer"] = Build.MANUFACTURER
        }
        return configuration
    }

    /**
     * IP业务定位
     */
    fun fetchIpLocation(): String? {
        // A lookup is sent only while nothing is cached. The request is asynchronous, so this call
        // returns null and a later call gets the value IpLocateCallback stored. Calls made before
        // the reply arrives each send another lookup. The host can be replaced through the
        // finder.ip.host system property.
        if (ipLocation == null) {
            EasyHttp.getRequester()
                .setUrl((System.getProperty("finder.ip.host") ?: "https://restapi.amap.com") + "/v3/ip?key=YOUR_AMAP_KEY")
                .setConverter(JsonResponseConverter(JSONObject::class.java))
                .enqueue(IpLocateCallback())
        }
        return ipLocation
    }

    /**
     * Logs in with username and code. passToken is true because no token exists yet, and
     * LoginCallback saves the session on success.
     */
    fun login(
        username: String,
        code: String,
        callback: (success: Boolean, message: String, data: LoginRespData?) -> Unit = { _, _, _ -> }
    ) {
        val params = commonParams()
        params["username"] = username
        params["code"] = code
        params["isCharge"] = UserSession.isCharge()
        val address = MyApplication.getInstance().address
        // address is sent only when non-empty; if both it and fullAddress are empty, neither key
        // is sent.
        if (!TextUtils.isEmpty(address)) {
            params["address"] = address!!
        }
        // 没有完整地址时用普通地址代替
        val fullAddress = MyApplication.getInstance().fullAddress
        if (!TextUtils.isEmpty(fullAddress)) {
            params["fullAddress"] = fullAddress!!
        } else if (!TextUtils.isEmpty(address)) {
            params["fullAddress"] = address!!
        }
        postWithParams(
            "/login/app/phone",
            params,
            JsonResponseConverter(
                LoginResp::class.java
            ),
            LoginCallback(username, callback),
            true
        )
    }

    /**
     * 使用已保存的token登录
     */
    fun loginByToken(callback: (Boolean) -> Unit) {
        // Same payload as login without username and code. The saved token goes in the header, so
        // without one TokenLoginCallback reports false immediately.
        val params = commonParams()
        params["isCharge"] = UserSession.isCharge()
        val address = MyApplication.getInstance().address
        if (!TextUtils.isEmpty(address)) {
            params["address"] = address!!
        }
        // 没有完整地址时用普通地址代替
        val fullAddress = MyApplication.getInstance().fullAddress
        if (!TextUtils.isEmpty(fullAddress)) {
            params["fullAddress"] = fullAddress!!
        } else if (!TextUtils.isEmpty(address)) {
            params["fullAddress"] = address!!
        }
        postWithParams(
            "/login/app/token", params, JsonResponseConverter(
                LoginResp::class.java
            ), TokenLoginCallback(callback), false
        )
    }

    /**
     * Puts the session token into the token header and returns true. On an empty or null token it
     * calls onError synchronously on the caller's thread and returns false, so no request is sent.
     */
    private fun <T> addToken(headers: MutableMap<String, String>, callback: RequestCallback<T>): Boolean {
        val token = UserSession.getToken()
        if (TextUtils.isEmpty(token)) {
            callback.onError(Throwable("token为空"))
            return false
        }
        headers["token"] = token!!
        return true
    }

    /**
     * Base parameters naming the app version, channel, name and id. Callers add their own keys to
     * the returned mutable map.
     */
    private fun commonParams(): HashMap<String, Any> {
        return HashMap<String, Any>().also {
            it["version"] = UserSession.getVersion()
            it["channel"] = UserSession.getChannel()
            it["appName"] = UserSession.getAppName()
            it["appId"] = UserSession.getAppId()
        }
    }

}
