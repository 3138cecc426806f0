/*
 * Connects the ByteDance splash SDK to SplashAd. requestAd builds an AdSlot from the account's
 * splash id and loads it with this object as the load listener. A loaded splash view is added to
 * the container, and this object also receives its interaction events. Skip, time-over, error,
 * timeout and a missing activity all end in handleCallback. Separately, an activity stop after a
 * request followed by a resume forces completion. onAdShow records the show time that the next
 * SplashAd.show interval check reads.
 */
package com.github.lordalia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.github.commons.util.Logger
import com.github.fendarel.AdAccount
import com.github.fendarel.AdProvider
import com.github.fendarel.SplashAd
import com.tencent.mmkv.MMKV

class ByteDanceSplashAdProvider(
    account: AdAccount,
    private val adProvider: AdProviderImpl,
    activity: Activity,
    container: ViewGroup,
    height: Int
) : SplashAd(account, activity, container, height), TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    /**
     * Set when the activity stops while a request is outstanding. The next onActivityResume then
     * finishes the splash instead of waiting for SDK events.
     */
    private var mForceGoMain = false

    private val mTTAdNative = (TTAdSdk.getAdManager()).createAdNative(activity)

    init {
        // The permission request runs once, when each provider instance is created.
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    override fun canShow() = adProvider.canShow()

    /**
     * Uses the configured splash interval, or 2 * 60000 = 120000 ms (two minutes) when no config
     * or value is present.
     */
    override fun defaultShowInterval(): Long = adProvider.adConfig?.splashInterval?.toLong() ?: (2 * 60000L)

    override fun destroy() {
    }

    override fun onActivityResume() {
        if (mForceGoMain) {
            handleCallback()
        }
        Logger.d("AdDebug", "ByteDanceSplashAd onActivityResume, mForceGoMain = $mForceGoMain")
    }

    override fun onActivityStop() {
        if (showRequested) {
            mForceGoMain = true
        }
        Logger.d("AdDebug", "ByteDanceSplashAd onActivityStop, showRequested = $showRequested, mForceGoMain = $mForceGoMain")
    }

    override fun onAdClicked(view: View?, type: Int) {
        adStateListener?.onClicked()
    }

    /**
     * Storing the timestamp here means the interval counts from when the ad was displayed, not
     * from when it was requested.
     */
    override fun onAdShow(view: View?, type: Int) {
        Logger.d("AdDebug", "ByteDanceSplashAd onAdShow")
        adProvider.isSplashAdShown = true
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_SPLASH_AD_LAST_SHOW_MILLIS, System.currentTimeMillis())
        adStateListener?.onShow()
    }

    override fun onAdSkip() {
        Logger.d("AdDebug", "ByteDanceSplashAd onAdSkip")
        handleCallback()
    }

    /**
     * Only this path notifies onDismiss. Skip, error and timeout just complete the splash.
     */
    override fun onAdTimeOver() {
        Logger.d("AdDebug", "ByteDanceSplashAd onAdTimeOver")
        handleCallback()
        adStateListener?.onDismiss()
    }

    override fun onError(code: Int, message: String?) {
        Logger.d("AdDebug", "ByteDanceSplashAd onError: $code, $message")
        handleCallback()
    }

    /**
     * A null ad is ignored, so nothing is added and no completion is triggered from this event.
     */
    override fun onSplashAdLoad(ad: TTSplashAd?) {
        if (ad == null) {
            return
        }
        Logger.d("AdDebug", "ByteDanceSplashAd onSplashAdLoad, ad = $ad, container = $container, type = ${ad.interactionType}")
        container.addView(ad.splashView)
        ad.setSplashInteractionListener(this)
    }

    override fun onTimeout() {
        Logger.d("AdDebug", "ByteDanceSplashAd onTimeout")
        handleCallback()
    }

    override fun requestAd() {
        // With the activity already gone, the splash completes immediately so the caller is not
        // left waiting.
        if (weakActivity.get() == null) {
            Logger.d("AdDebug", "ByteDanceSplashAd weakActivity == null")
            handleCallback()
            return
        }


        // The slot requests deep-link support and an image size of 1080 by 1920.
        val adSlot = AdSlot.Builder()
                .setCodeId(account.splashId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build()

        // Results arrive through the SplashAdListener overrides above. Both onTimeout and onError
        // route to handleCallback.
        mTTAdNative.loadSplashAd(adSlot, this, 5000)

        Logger.d("AdDebug", "ByteDanceSplashAd ${account.splashId}")
    }

}
