/*
 * Application class that does one-time setup in the main process only: storage, routing, analytics
 * and fetching the server ad config, which later initializes the ad provider and sets adData. It
 * counts started and stopped activities to track foreground state, post EventBus events and decide
 * when to show an ad on return. It also answers the ad provider's Controller questions. canAdShow,
 * which AdLoader relies on, reads the adData that the config request sets.
 */
package com.dalvevel.location

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Process
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import cn.wandersnail.http.converter.JsonResponseConverter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.github.commons.base.AppHolder
import com.github.commons.util.Logger
import com.github.commons.util.SystemUtils
import com.github.fendarel.AdData
import com.github.fendarel.AdProvider
import com.mob.MobSDK
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.dalvevel.location.data.entity.AdResp
import com.dalvevel.location.data.entity.AppShareInfo
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.util.AppRouter
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MyApplication : Application(), Application.ActivityLifecycleCallbacks, AdProvider.Controller {

    /**
     * Stays null until ARouter inject runs in onCreate.
     */
    @Autowired
    @JvmField
    var adProvider: AdProvider? = null

    /**
     * Time of the last start or of going to background; compared against the current time to
     * decide on the return ad.
     */
    var lastBackgroundTime: Long = 0
    var foreground = true
    /**
     * Number of started minus stopped activities; reaching zero means the app went to background.
     */
    private var activityCount = 0
    val executor: ExecutorService = Executors.newCachedThreadPool()
    var wxAppId: String = ""
    var address: String? = null
    var fullAddress: String? = null
    var adEnabled = false
    var adData: AdData? = null
    /**
     * Set true whatever the outcome; on success it is set together with adData after a 200 ms
     * delay.
     */
    var adConfigLoaded = false
    var shareInfo: AppShareInfo? = null
    var debugForced = false

    /**
     * True when forced by debugForced or when the app runs as a debug build.
     */
    val isDebugBuild: Boolean
        get() = debugForced || SystemUtils.isRunInDebug(this)

    companion object {

        private var instance: MyApplication? = null

        // Throws if called before onCreate has assigned the instance.
        fun getInstance(): MyApplication {
            return instance!!
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because the code below and ad callbacks reach the app through
        // getInstance.
        instance = this
        // Processes whose name differs from the package name skip this setup; a null process name
        // skips it too.
        if (packageName == currentProcessName()) {
            MMKV.initialize(this)
            AppHolder.initialize(this)
            // Example: a stored count of 3 turns logging on and stores 2; a count of 1 turns it on
            // and removes the key; in a debug build with no key, 0 becomes -1 and the key is
            // removed.
            var enableCount = MMKV.defaultMMKV().decodeInt("log_enable_count")
            if (SystemUtils.isRunInDebug(this) || enableCount > 0) {
                Logger.setPrintLevel(62)
                ARouter.openLog()
                ARouter.openDebug()
                if (--enableCount <= 0) {
                    MMKV.defaultMMKV().remove("log_enable_count")
                } else {
                    MMKV.defaultMMKV().encode("log_enable_count", enableCount)
                }
            }
            // ARouter must be initialized before inject, which fills adProvider.
            ARouter.init(this)
            ARouter.getInstance().inject(this)
            registerActivityLifecycleCallbacks(this)
            initUmeng()
            // Runs after inject so adProvider is set by the time the response calls initialize.
            loadAdConfig()
            HttpUtil.fetchIpLocation()
        }
        // Push setup runs in every process, unlike the block above.
        JPushInterface.setDebugMode(isDebugBuild)
        JPushInterface.init(this)
    }

    /**
     * Matches this pid in the running process list; returns null when no entry matches.
     */
    private fun currentProcessName(): String? {
        val pid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (process in am.runningAppProcesses) {
            if (process.pid == pid) {
                return process.processName
            }
        }
        return null
    }

    private fun loadAdConfig() {
        val params: MutableMap<String, String> = HashMap()
        params["appId"] = UserSession.getAppId()
        params["version"] = UserSession.getVersion()
        params["channel"] = UserSession.getChannel()
        HttpUtil.postWithParams("/ad/config", params, JsonResponseConverter(
            AdResp::class.java
        ), object : ResponseCallback<AdResp>() {
            override fun onSuccess(resp: AdResp) {
                if (resp.isSuccessful) {
                    Logger.d("AdDebug", "服务器广告配置：" + JSON.toJSONString(resp.data ?: "{}"))
                    val data = resp.data
                    if (data != null) {
                        // The provider is initialized only when the server sent config data.
                        adProvider?.initialize(this@MyApplication, this@MyApplication, data)
                    }
                    // adData and the loaded flag are set 200 ms later; if data is null, adData
                    // stays null and canAdShow is false.
                    Handler().postDelayed({
                        adData = data
                        adConfigLoaded = true
                    }, 200)
                } else {
                    // On failure the flag is still set while adData stays null, so ads remain
                    // disabled.
                    adConfigLoaded = true
                    Logger.e("AdDebug", "服务器广告配置获取失败：" + resp.msg)
                }
            }

            override fun onError(t: Throwable) {
                adConfigLoaded = true
                Logger.e("AdDebug", "服务器广告配置获取失败：" + t.message)
            }
        }, true)
    }

    private fun initUmeng() {
        val appKey = SystemUtils.getApplicationMetaValue(this, "UMENG_KEY")
        UMConfigure.init(this, appKey, UserSession.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun onKillProcess() {
        MobclickAgent.onKillProcess(this)
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity?) {
        if (packageName == currentProcessName()) {
            // Example: the app went to background at t and comes back at t + 150000 ms, which is
            // over 120000, so the foreground ad is shown.
            if (canAdShow() && !foreground) {
                // 离开超过2分钟后回到前台
                if (System.currentTimeMillis() - lastBackgroundTime > 120000) {
                    AppRouter.showForegroundAd(activity!!)
                }
            }
            // Updated on every start, so the gap is measured from the latest start or from going
            // to background.
            lastBackgroundTime = System.currentTimeMillis()
            activityCount++
            if (activityCount == 1) {
                foreground = true
                // 发送应用回到前台的事件
                EventBus.getDefault().post(
                    "cn.mkcx.loc.ACTION_ON_APP_ENTER_FOREGROUND"
                )
            }
        }
    }

    override fun onActivityResumed(activity: Activity?) {}
    override fun onActivityPaused(activity: Activity?) {}
    override fun onActivityStopped(activity: Activity?) {
        // Unlike onActivityStarted, this runs without the main-process check.
        activityCount--
        if (activityCount <= 0) {
            foreground = false
            // 发送应用进入后台的事件
            EventBus.getDefault().post("cn.mkcx.loc.ACTION_ON_APP_BACK_TO_BACKGROUND")
            lastBackgroundTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity?) {}
    private var mobInitialized = false

    /**
     * 初始化MobSDK
     */
    @Synchronized
    fun initMobSdk() {
        if (!mobInitialized) {
            // The server config app is used only if both key and secret are non-empty; otherwise
            // the default is used, and the !! throws if that is null too.
            val app = (UserSession.config?.mobTechApp.takeIf {
                it?.appKey?.isNotEmpty() == true && it?.appSecret?.isNotEmpty() == true
            } ?: UserSession.defaultMobTechApp)!!
            MobSDK.init(this, app.appKey, app.appSecret)
            mobInitialized = true
        }
    }

    override fun isDebugMode(): Boolean {
        return isDebugBuild
    }

    override fun appChannel(): String {
        return UserSession.getChannel()
    }

    /**
     * False when there is no top activity; otherwise the permission must be granted and the
     * rationale check must return false.
     */
    override fun hasReadPhoneStatePermission(): Boolean {
        val activity =
            AppHolder.getInstance().topActivity ?: return false
        return (ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
                ) && !ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    override fun canAdShow(): Boolean {
        // A missing config or a missing showAd value counts as allowed, but adData must be loaded
        // and its canShow must be exactly true.
        return !UserSession.isAdFree() && UserSession.config?.showAd != false && adData != null && adData!!.canShow == true
    }
}
