/*
 * Reward video ad base. A subclass arms a 10-second main-thread timeout while loading and cancels
 * it once the ad arrives. If the timeout fires first, it dismisses the load dialog, drops the
 * activity reference and reports a single load failure through Callback. needShow() gates playback
 * on the time of the last completed play, which onVideoCompletePlayed records in MMKV.
 */
package com.github.fendarel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.CallSuper
import com.github.widget.dialog.BaseDialog
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference

abstract class RewardVideoAd(
    account: AdAccount,
    activity: Activity,
    protected val loadDialog: BaseDialog<*>,
    protected val callback: Callback
) : BaseAd(account) {

    protected val weakActivity = WeakReference(activity)
    protected val context: Context = activity.applicationContext
    protected var reward = false

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper. The isFailed guard means onLoadFail reaches the callback at most
     * once, even if the failure is also flagged elsewhere.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            loadDialog.dismiss()
            weakActivity.clear()
            if (!isFailed) {
                callback.onLoadFail()
            }
            isFailed = true
        }
    }
    protected var isFailed = false

    protected fun cancelTimeoutTask() {
        handler.removeCallbacks(timeoutRunnable)
    }

    abstract fun loadAd()

    /**
     * A negative showInterval always allows a play. A negative default blocks it unless
     * showInterval is negative.
     */
    fun needShow(): Boolean {
        if (showInterval < 0) {
            return true
        }
        if (defaultShowInterval() < 0) {
            return false
        }
        val lastAdPlayVideoTime = MMKV.defaultMMKV()
                .decodeLong(AdProvider.MMKV_KEY_LAST_PLAY_VIDEO_AD_TIME)
        // For example, with showInterval 0, a default of 30000 and a last play at time T, this
        // returns true only after T + 30000.
        return System.currentTimeMillis() > lastAdPlayVideoTime + (
                if (showInterval > 0) showInterval else defaultShowInterval()
        )
    }

    @CallSuper
    protected fun onVideoCompletePlayed() {
        MMKV.defaultMMKV().encode(AdProvider.MMKV_KEY_LAST_PLAY_VIDEO_AD_TIME, System.currentTimeMillis())
    }

    /**
     * This must be paired with cancelTimeoutTask on success, or the runnable will report a failure
     * 10 seconds later.
     */
    protected fun startTimeoutTask() {
        handler.postDelayed(timeoutRunnable, 10_000)
    }

    interface Callback {

        /**
         * 广告加载失败
         */
        fun onLoadFail()

        /**
         * 用户中止播放
         */
        fun onAbort()

        /**
         * 广告完整播放完毕
         */
        fun onFinish()
    }

}
