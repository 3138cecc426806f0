/*
 * Loads and shows an interstitial ad for the account's instlId through the SDK's express-ad calls.
 * doShow requests one 300×450 ad with this object as load listener. onNativeExpressAdLoad keeps
 * the first ad, registers this object for its interaction events and renders it. onRenderSuccess
 * then shows the ad over the activity held in weakActivity. Show, click and dismiss events go to
 * adStateListener, and a show also stores the current time under the shared interstitial last-show
 * key. SDK errors and render failures are only logged and reach no listener.
 */
package com.github.lordalia

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.github.commons.util.Logger
import com.github.fendarel.AdAccount
import com.github.fendarel.AdProvider
import com.github.fendarel.InstlAd
import com.tencent.mmkv.MMKV

/**
 * 穿山甲插屏广告接入类
 */
class ByteDanceInstlAdProvider(account: AdAccount, private val adProvider: AdProviderImpl, activity: Activity) : InstlAd(account, activity), TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {

    private var mTTAd: TTNativeExpressAd? = null
    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

    override fun canShow() = adProvider.canShow()

    /**
     * Uses the config's instlInterval when it is set; otherwise 2 × 60000 = 120000 ms, two
     * minutes.
     */
    override fun defaultShowInterval(): Long = adProvider.adConfig?.instlInterval?.toLong() ?: (2 * 60000L)

    override fun destroy() {
        mTTAd?.destroy()
    }

    override fun doShow() {
        if (weakActivity.get() == null) {
            return
        }
        // Releases the ad from an earlier show before a new one replaces it in mTTAd.
        mTTAd?.destroy()
        val adSlot = AdSlot.Builder()
            .setCodeId(account.instlId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(300f, 450f)
            .build()
        mTTAdNative.loadInteractionExpressAd(adSlot, this)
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
        Logger.d("AdDebug", "ByteDanceInstlAd onAdShow")
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_INTERSTITIAL_AD_LAST_SHOW_MILLIS, System.currentTimeMillis())
        adStateListener?.onShow()
    }

    override fun onError(code: Int, message: String?) {
        Logger.d("AdDebug", "ByteDanceInstlAd onError: $code, $message")
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // A null or empty result, or an activity already gone, ends the show silently: nothing is
        // rendered and no listener hears of it.
        if (ads == null || ads.isEmpty() || weakActivity.get() == null) {
            return
        }
        mTTAd = ads[0]
        mTTAd!!.setExpressInteractionListener(this)
        mTTAd!!.render()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Logger.d("AdDebug", "ByteDanceInstlAd onRenderFail: $msg, $code")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        // The ad shows as a dialog over the activity once rendered.
        mTTAd?.showInteractionExpressAd(weakActivity.get() ?: return)
    }

}
