/*
 * Builds ad objects through the app-wide ad provider held by MyApplication. Each loader returns
 * null, or for reward video reports false, when that provider is missing or not initialized. Each
 * ad gets its showInterval before being handed back. Only the banner path calls load() here, and
 * only the reward video path decides by itself whether to show. The reward video path reports its
 * outcome through a callback whose flag says whether an abort dialog was shown.
 */
package com.dalvevel.location

import android.app.Activity
import android.view.ViewGroup
import com.github.fendarel.BannerAd
import com.github.fendarel.InstlAd
import com.github.fendarel.NativeAd
import com.github.fendarel.RewardVideoAd
import com.github.fendarel.SplashAd
import com.dalvevel.location.ui.dialog.AdLoadingDialog
import com.dalvevel.location.ui.dialog.TwoButtonDialog

object AdLoader {

    /**
     * 加载横幅广告
     * @param container 放置Banner广告的容器
     */
    fun loadBannerAd(activity: Activity, container: ViewGroup, showInterval: Long): BannerAd? {
        // The provider is filled by ARouter injection and initialized with server ad config in
        // MyApplication.loadAdConfig, so until that config arrives this returns null.
        val adProvider = MyApplication.getInstance().adProvider
        if (adProvider != null && adProvider.isInitialized()) {
            val ad = adProvider.createBannerAd(activity, container)
            if (ad != null) {
                // The interval is assigned before load() so it is already in place when loading
                // starts.
                ad.showInterval = showInterval
                ad.load()
                return ad
            }
        }
        return null
    }

    /**
     * 创建插屏广告
     */
    fun loadInterstitialAd(activity: Activity, showInterval: Long): InstlAd? {
        val adProvider = MyApplication.getInstance().adProvider
        if (adProvider != null && adProvider.isInitialized()) {
            // No load call is made on this path; the ad is only created and given its interval.
            val instlAd = adProvider.createInstlAd(activity)
            if (instlAd != null) {
                instlAd.showInterval = showInterval
                return instlAd
            }
        }
        return null
    }

    /**
     * 创建原生广告
     */
    fun loadNativeAd(
        activity: Activity,
        container: ViewGroup,
        width: Int,
        showInterval: Long
    ): NativeAd? {
        val adProvider = MyApplication.getInstance().adProvider
        if (adProvider != null && adProvider.isInitialized()) {
            val nativeAd = adProvider.createNativeAd(activity, container, width)
            if (nativeAd != null) {
                nativeAd.showInterval = showInterval
                return nativeAd
            }
        }
        return null
    }

    /**
     * 创建开屏广告
     */
    fun loadSplashAd(activity: Activity, container: ViewGroup, height: Int, showInterval: Long): SplashAd? {
        val adProvider = MyApplication.getInstance().adProvider
        if (adProvider != null && adProvider.isInitialized()) {
            val splashAd = adProvider.createSplashAd(activity, container, height)
            if (splashAd != null) {
                splashAd.showInterval = showInterval
                return splashAd
            }
        }
        return null
    }

    /**
     * 加载激励视频广告
     */
    fun loadRewardVideoAd(activity: Activity, msgWhenAbort: String, showInterval: Long, callback: (needAlert: Boolean) -> Unit) {
        val adProvider = MyApplication.getInstance().adProvider
        if (adProvider != null && adProvider.isInitialized()) {
            // The loading dialog and the wrapped callback go to the provider, which reports back
            // through RewardAdCallback.
            val rewardVideoAd = adProvider.createRewardVideoAd(activity, AdLoadingDialog(activity),
                    RewardAdCallback(callback, activity, msgWhenAbort)
            )
            if (rewardVideoAd != null) {
                rewardVideoAd.showInterval = showInterval
                // Both the app-wide switch and the ad's own needShow must pass; otherwise the
                // caller gets false at once and no ad is loaded.
                if (MyApplication.getInstance().canAdShow() && rewardVideoAd.needShow()) {
                    rewardVideoAd.loadAd()
                } else {
                    callback(false)
                }
                // Returning here keeps the trailing callback(false) from firing a second time.
                return
            }
        }
        callback(false)
    }

    /**
     * Maps ad outcomes to the caller's flag: only an abort gives true, while finish and load
     * failure give false.
     */
    private class RewardAdCallback(
            private val callback: (needAlert: Boolean) -> Unit,
            private val activity: Activity,
            private val msgWhenAbort: String
    ) : RewardVideoAd.Callback {

        override fun onAbort() {
            TwoButtonDialog(activity)
                    .setContent(msgWhenAbort)
                    .setCancelable(false)
                    .setPositiveButton("确定", null)
                    .show()
            // The callback fires right after show(), without waiting for the dialog to be closed.
            callback(true)
        }

        override fun onFinish() {
            callback(false)
        }

        override fun onLoadFail() {
            callback(false)
        }
    }
}
