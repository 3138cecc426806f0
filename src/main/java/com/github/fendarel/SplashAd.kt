/*
 * Splash ad base. show() stores a completion callback and then either requests an ad, when the
 * interval rules pass, or completes at once. Subclasses call handleCallback on every terminal
 * event. That hides the container, clears pending handler work and runs the callback only the
 * first time, so repeated events are harmless.
 */
package com.github.fendarel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.github.commons.util.Logger
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

abstract class SplashAd(
    account: AdAccount,
    protected val activity: Activity,
    protected val container: ViewGroup,
    protected val height: Int
) : BaseAd(account) {

    protected val handler = Handler(Looper.getMainLooper())
    protected val weakActivity = WeakReference(activity)
    /**
     * Becomes true only when show() actually requests an ad. Subclasses use it to tell a pending
     * request apart from an immediate skip.
     */
    protected var showRequested = false
        private set
    protected var isHandled = false
        private set
    /**
     * Defaults to a no-op, so calling handleCallback before show() runs nothing useful.
     */
    private var callback: () -> Unit = {}

    protected abstract fun requestAd()

    @CallSuper
    open fun handleCallback() {
        container.visibility = View.INVISIBLE
        // Passing null removes every pending callback and message on this handler, including any
        // timers a subclass posted.
        handler.removeCallbacksAndMessages(null)

        /* 避免被多次回调 */
        if (!isHandled) {
            callback()
        }

        isHandled = true
    }

    fun show(callback: () -> Unit) {
        this.callback = callback

        val lastSplashAdShowingTime = MMKV.defaultMMKV()
                .decodeLong(AdProvider.MMKV_KEY_SPLASH_AD_LAST_SHOW_MILLIS)
        // Here showInterval 0 uses the default. For example, with a default of 120000 and a last
        // splash 200000 ms ago, an ad is requested.
        val showInterval = if (showInterval > 0) showInterval else defaultShowInterval()
        if (this.showInterval < 0
                || (showInterval >= 0 && canShow()
                        && System.currentTimeMillis() - lastSplashAdShowingTime > showInterval)) {
            showRequested = true
            requestAd()
            Logger.d("AdDebug", "SplashAd开始请求广告")
        } else {
            handleCallback()
            Logger.d("AdDebug", "SplashAd未达到显示要求")
        }
    }

}
