/*
 * Declares the contract an ad backend fulfils as an ARouter IProvider. It is first initialized
 * with the application, a host Controller and AdData. After that it acts as a factory for splash,
 * reward video, interstitial, native and banner ads, and each factory may return null. The
 * companion holds a platform name and the MMKV keys that store last show or play times in
 * milliseconds. The ad classes read those times for their interval checks.
 */
package com.github.fendarel

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.template.IProvider
import com.github.widget.dialog.BaseDialog

interface AdProvider : IProvider {

    companion object {
        const val AD_PLATFORM_BYTEDANCE = "bytedance"

        /* 上一次展示原生广告的时间 */
        const val MMKV_KEY_NATIVE_AD_LAST_SHOW_MILLIS = "native_ad_last_show_millis"
        /* 上一次展示插屏广告的时间 */
        const val MMKV_KEY_INTERSTITIAL_AD_LAST_SHOW_MILLIS = "interstitial_ad_last_show_millis"
        /* 上一次播放视频广告的时间 */
        const val MMKV_KEY_LAST_PLAY_VIDEO_AD_TIME = "last_play_video_ad_time"
        /* 最后一次展示开屏广告完成的时间 */
        const val MMKV_KEY_SPLASH_AD_LAST_SHOW_MILLIS = "splash_ad_last_show_millis"
        /* 最后一次展示banner广告完成的时间 */
        const val MMKV_KEY_LAST_BANNER_AD_SHOWING_MILLIS = "last_banner_ad_showing_millis"
    }

    val adConfig: AdConfig?
    fun isInitialized(): Boolean
    fun destroy()

    /**
     * ByteDanceSplashAdProvider sets this to true once a splash ad is actually displayed.
     */
    var isSplashAdShown: Boolean

    /**
     * The Controller lets the host app supply permission, debug, channel and show-gating answers
     * without the provider depending on it.
     */
    fun initialize(application: Application, controller: Controller, adData: AdData)
    fun canShow(): Boolean

    fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd?
    fun createRewardVideoAd(activity: Activity, loadDialog: BaseDialog<*>, callback: RewardVideoAd.Callback): RewardVideoAd?
    fun createInstlAd(activity: Activity): InstlAd?
    fun createNativeAd(activity: Activity, container: ViewGroup, width: Int): NativeAd?
    fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd?

    interface Controller {
        fun canAdShow(): Boolean
        fun hasReadPhoneStatePermission(): Boolean
        fun isDebugMode(): Boolean
        fun appChannel(): String
    }

}
