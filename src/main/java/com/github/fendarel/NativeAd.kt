/*
 * Native ad base that renders into a container of the given width. load() either delegates to
 * doLoad or reports the ad as closed when the interval rules block it. Callers learn the outcome
 * through Listener.
 */
package com.github.fendarel

import android.app.Activity
import android.view.ViewGroup
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

abstract class NativeAd(
    account: AdAccount,
    activity: Activity,
    protected val container: ViewGroup,
    protected val width: Int
) : BaseAd(account) {

    protected val weakActivity = WeakReference(activity)

    var listener: Listener? = null

    protected abstract fun doLoad()

    fun load() {
        val lastNativeAdShowingTime = MMKV.defaultMMKV()
                .decodeLong(AdProvider.MMKV_KEY_NATIVE_AD_LAST_SHOW_MILLIS)
        // Here showInterval 0 means "use the default". For example, with a default of 120000 and a
        // last show 60000 ms ago, doLoad is skipped.
        val showInterval = if (showInterval > 0) showInterval else defaultShowInterval()
        if (this.showInterval < 0
                || (showInterval >= 0 && canShow()
                        && System.currentTimeMillis() - lastNativeAdShowingTime > showInterval)) {
            doLoad()
        } else {
            // A blocked load is reported as a close, so callers waiting on the listener still get
            // a terminal event.
            listener?.onClosed()
        }
    }

    /**
     * 原生广告回调
     */
    interface Listener {
        /**
         * 广告加载完毕
         */
        fun onLoad()

        /**
         * 广告加载失败
         */
        fun onFail()

        /**
         * 广告被点击
         */
        fun onClicked()

        /**
         * 广告被关闭
         */
        fun onClosed()
    }

}
