/*
 * Banner ad base that loads into a container only when the interval and gating rules allow it.
 * Subclasses supply doLoad.
 */
package com.github.fendarel

import android.app.Activity
import android.view.ViewGroup
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

abstract class BannerAd(
    account: AdAccount,
    activity: Activity,
    protected val container: ViewGroup
) : BaseAd(account) {

    protected val weakActivity = WeakReference(activity)

    abstract fun doLoad()

    abstract fun isLoadFailed(): Boolean

    /**
     * A banner counts as showing as soon as anything has been added to the container.
     */
    fun isShowing(): Boolean = container.childCount > 0

    fun load() {
        val lastBannerAdShowingTime = MMKV.defaultMMKV()
                .decodeLong(AdProvider.MMKV_KEY_LAST_BANNER_AD_SHOWING_MILLIS)
        // The effective interval falls back to defaultShowInterval() when showInterval is zero.
        // For example, with a default of 60000 and a last show 30000 ms ago, doLoad is skipped.
        val showInterval = if (showInterval > 0) showInterval else defaultShowInterval()
        // A negative showInterval bypasses canShow() and the elapsed-time check entirely.
        if (this.showInterval < 0
                || (showInterval >= 0 && canShow()
                        && System.currentTimeMillis() - lastBannerAdShowingTime > showInterval)) {
            doLoad()
        }
    }

}
