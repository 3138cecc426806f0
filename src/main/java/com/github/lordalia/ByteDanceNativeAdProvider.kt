/*
 * Loads a native express ad for the account's nativeId into the given container and reports to two
 * listeners. listener gets load, fail, click and close; adStateListener gets show, click and
 * dismiss. doLoad destroys the earlier ad, clears the container and requests one ad as wide as the
 * container, in dp. onNativeExpressAdLoad registers this object for interaction and dislike events
 * and renders the first ad, and onRenderSuccess puts the rendered view into the container. An SDK
 * error, an empty result and a render failure each end in listener.onFail, and a show stores the
 * time under the shared native last-show key.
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
import com.github.fendarel.NativeAd
import com.tencent.mmkv.MMKV

/**
 * 穿山甲原生广告接入类
 */
class ByteDanceNativeAdProvider(account: AdAccount, private val adProvider: AdProviderImpl, activity: Activity, container: ViewGroup, width: Int) : NativeAd(account, activity, container, width), TTAdNative.NativeExpressAdListener, TTAdDislike.DislikeInteractionCallback, TTNativeExpressAd.ExpressAdInteractionListener {

    private var mTTAd: TTNativeExpressAd? = null
    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

    override fun canShow() = adProvider.canShow()

    /**
     * Uses the config's nativeInterval when it is set; otherwise 60000 ms, one minute.
     */
    override fun defaultShowInterval(): Long = adProvider.adConfig?.nativeInterval?.toLong() ?: 60000L

    override fun destroy() {
        mTTAd?.destroy()
    }

    override fun doLoad() {
        if (weakActivity.get() == null) {
            return
        }
        mTTAd?.destroy()
        // Clearing here keeps the old ad's view from staying on screen while the next ad loads.
        container.removeAllViews()
        // Height 0 lets the ad take the height its content needs at the given width.
        val adSlot = AdSlot.Builder()
            .setCodeId(account.nativeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(UiUtils.px2dp(width).toFloat(), 0f)
            .build()
        mTTAdNative.loadNativeExpressAd(adSlot, this)
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun onAdClicked(view: View?, type: Int) {
        listener?.onClicked()
        adStateListener?.onClicked()
    }

    override fun onAdShow(view: View?, type: Int) {
        Logger.d("AdDebug", "ByteDanceNativeAd onAdShow")
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_NATIVE_AD_LAST_SHOW_MILLIS, System.currentTimeMillis())
        adStateListener?.onShow()
    }

    override fun onCancel() {
    }

    override fun onError(code: Int, message: String?) {
        Logger.d("AdDebug", "ByteDanceNativeAd onError: $code, $message")
        listener?.onFail()
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        // Here a missing activity is reported as a failure, while doLoad returns on it without any
        // callback.
        if (ads == null || ads.isEmpty() || weakActivity.get() == null) {
            listener?.onFail()
            return
        }
        mTTAd = ads[0]
        mTTAd!!.setExpressInteractionListener(this)
        mTTAd!!.setDislikeCallback(weakActivity.get(), this)
        mTTAd!!.render()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        Logger.d("AdDebug", "ByteDanceNativeAd onRenderFail: $msg, $code")
        listener?.onFail()
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        if (weakActivity.get() == null) {
            return
        }
        // Clearing again right before adding leaves exactly one ad view in the container, even if
        // something was added while the ad loaded.
        container.removeAllViews()
        container.addView(view)
        listener?.onLoad()
    }

    override fun onSelected(position: Int, value: String?, flag: Boolean) {
        // Choosing a dislike option removes the ad, reported as a close.
        container.removeAllViews()
        listener?.onClosed()
        adStateListener?.onDismiss()
    }

    override fun onShow() {
    }

}
