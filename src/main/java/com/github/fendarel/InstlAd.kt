/*
 * Interstitial ad base. show() applies the shared interval rules and tells the caller whether
 * doShow ran.
 */
package com.github.fendarel

import android.app.Activity
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

abstract class InstlAd(
    account: AdAccount,
    activity: Activity
) : BaseAd(account) {

    protected val weakActivity = WeakReference(activity)

    protected abstract fun doShow()

    fun show(): Boolean {
        val lastInterstitialAdShowingTime = MMKV.defaultMMKV()
                .decodeLong(AdProvider.MMKV_KEY_INTERSTITIAL_AD_LAST_SHOW_MILLIS, 0)
        // Zero falls back to the default interval. For example, with showInterval 90000 and a last
        // show 100000 ms ago, doShow runs and true is returned.
        val showInterval = if (showInterval > 0) showInterval else defaultShowInterval()
        if (this.showInterval < 0
                || (showInterval >= 0 && canShow()
                        && System.currentTimeMillis() - lastInterstitialAdShowingTime > showInterval)) {
            doShow()
            return true
        }
        return false
    }

}
