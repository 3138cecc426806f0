/*
 * Loads and shows one Pangle banner express ad in the given container, using the account's banner
 * slot id. A load starts in doLoad, which clears the old ad and requests a new one.
 * onNativeExpressAdLoad then takes the first ad, wires the listeners and renders it, and
 * onRenderSuccess puts the rendered view into the container. Load or render errors set the flag
 * read by isLoadFailed. Show and render times are written to MMKV under the shared last-banner
 * key.
 */
package com.github.lordalia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.github.commons.util.Logger
import com.github.commons.util.UiUtils
import com.github.fendarel.AdAccount
import com.github.fendarel.AdProvider
import com.github.fendarel.BannerAd
import com.tencent.mmkv.MMKV

/**
 * 穿山甲Banner广告接入类
 */
class ByteDanceBannerAdProvider(account: AdAccount, private val adProvider: AdProviderImpl, activity: Activity, container: ViewGroup) : BannerAd(account, activity, container), TTAdNative.NativeExpressAdListener, TTAdDislike.DislikeInteractionCallback, TTNativeExpressAd.AdInteractionListener {

    /**
     * Set by onError and onRenderFail, and reported through isLoadFailed.
     */
    private var loadFail: Boolean = false
    private var mTTAd: TTNativeExpressAd? = null
    private val mTTAdNative: TTAdNative

    init {
        // The ad loader is bound to the activity that creates this banner.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity)
    }

    override fun canShow(): Boolean {
        return adProvider.canShow()
    }

    override fun defaultShowInterval(): Long {
        // Uses the configured bannerInterval when present, otherwise 90000.
        return adProvider.adConfig?.bannerInterval?.toLong() ?: 90000L
    }

    override fun destroy() {
        mTTAd?.destroy()
    }

    override fun doLoad() {
        // Skips loading when the weakly held activity is already gone.
        if (weakActivity.get() == null) {
            return
        }
        // The previous ad is destroyed and the container emptied before a new request, so two
        // banners never stack.
        mTTAd?.destroy()
        container.removeAllViews()
        val expressViewWidth: Float = UiUtils.px2dp(UiUtils.getDisplayScreenWidth()).toFloat()
        // The slot keeps a 640:100 ratio; a 360 dp wide screen gives 360 * 100 / 640 = 56.25 dp in
        // height.
        val expressViewHeight: Float = expressViewWidth * 100 / 640
        val adSlot = AdSlot
            .Builder()
            .setCodeId(account.bannerId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
            .build()
        // This object is the listener, so results arrive in onNativeExpressAdLoad or onError.
        mTTAdNative.loadBannerExpressAd(adSlot, this)
    }

    override fun isLoadFailed(): Boolean {
        return loadFail
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun onAdClicked(view: View?, type: Int) {
        adStateListener?.onClicked()
    }

    override fun onAdDismiss() {
        adStateListener?.onDismiss()
    }

    override fun onAdShow(view: View?, type: Int) {
        Logger.d("AdDebug", "ByteDanceBannerAd onAdShow")
        // The last banner show time is recorded here and again in onRenderSuccess.
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_LAST_BANNER_AD_SHOWING_MILLIS, System.currentTimeMillis())
        adStateListener?.onShow()
    }

    override fun onCancel() {
    }

    override fun onError(code: Int, message: String?) {
        Logger.d("AdDebug", "ByteDanceBannerAd onError: $code, $message")
        loadFail = true
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        Logger.d("AdDebug", "ByteDanceBannerAd onNativeExpressAdLoad")
        // A null or empty result, or a destroyed activity, ends the load quietly without setting
        // loadFail.
        if (ads == null || ads.isEmpty() || weakActivity.get() == null) {
            return
        }
        mTTAd = ads.get(0)
        // 45 * 1000 = 45000 is passed as the carousel slide interval.
        mTTAd!!.setSlideIntervalTime(45 * 1000)
        mTTAd!!.setExpressInteractionListener(this@ByteDanceBannerAdProvider)
        // The dislike callback routes a user's dismissal choice to onSelected.
        mTTAd!!.setDislikeCallback(weakActivity.get(), this@ByteDanceBannerAdProvider)
        mTTAd!!.render()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Logger.d("AdDebug", "ByteDanceBannerAd onError: $msg, $code")
        loadFail = true
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        Logger.d("AdDebug", "ByteDanceBannerAd onRenderSuccess")
        // The timestamp is written before the activity check, so it is saved even when the view is
        // not added.
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_LAST_BANNER_AD_SHOWING_MILLIS, System.currentTimeMillis())
        if (weakActivity.get() == null) {
            return
        }
        container.removeAllViews()
        container.addView(view)
    }

    override fun onSelected(position: Int, value: String?, flag: Boolean) {
        Logger.d("AdDebug", "ByteDanceBannerAd onSelected, position = $position, value = $value")
        // Choosing a dislike option removes the banner from the screen.
        container.removeAllViews()
    }

    override fun onShow() {
    }

}
