/*
 * Loads and plays a rewarded video for the account's rewardId and turns the outcome into calls on
 * callback. loadAd shows loadDialog and starts the timeout task before it requests the ad. A
 * loaded ad cancels both and starts playing, while onError cancels them and reports onLoadFail.
 * onRewardVerify stores the SDK's verdict in reward, and onAdClose reports onFinish when it is
 * true, else onAbort. Show, click and dismiss events also go to adStateListener.
 */
package com.github.lordalia

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.github.commons.util.Logger
import com.github.fendarel.AdAccount
import com.github.fendarel.RewardVideoAd
import com.github.widget.dialog.BaseDialog

/**
 * 穿山甲激励视频广告接入类
 */
class ByteDanceRewardVideoAdProvider(account: AdAccount, private val adProvider: AdProviderImpl, activity: Activity, loadDialog: BaseDialog<*>, callback: RewardVideoAd.Callback) : RewardVideoAd(account, activity, loadDialog, callback), TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {

    private val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(activity)

    override fun canShow() = adProvider.canShow()

    /**
     * Uses the config's rewardInterval when it is set; otherwise 0 ms.
     */
    override fun defaultShowInterval(): Long = adProvider.adConfig?.rewardInterval?.toLong() ?: 0L

    override fun destroy() {
    }

    override fun onActivityResume() {
    }

    override fun onActivityStop() {
    }

    override fun loadAd() {
        loadDialog.show()
        startTimeoutTask()
        val adSlot = AdSlot.Builder()
            .setCodeId(account.rewardId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setImageAcceptedSize(1080, 1920)
            .build()
        mTTAdNative.loadRewardVideoAd(adSlot, this)
    }

    override fun onError(code: Int, message: String?) {
        Logger.d("AdDebug", "ByteDanceRewardVideoAd onError: $code, $message")
        cancelTimeoutTask()
        loadDialog.dismiss()
        // isFailed lets onLoadFail reach callback at most once; a later error on the same object
        // only clears the timeout and dialog again and logs.
        if (!isFailed) {
            callback.onLoadFail()
        }
        isFailed = true
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // After the timeout the activity reference is cleared, so a late ad ends here without a
        // second callback.
        val activity = weakActivity.get()
        if (ad == null || activity == null) {
            // Both cases go through onError with code -1, so the timeout and dialog are cleared
            // just as for an SDK error.
            onError(-1, "no ad or activity")
            return
        }
        cancelTimeoutTask()
        loadDialog.dismiss()
        ad.setRewardAdInteractionListener(this)
        ad.showRewardVideoAd(activity)
    }

    override fun onRewardVideoCached() {
    }

    override fun onAdShow() {
        adStateListener?.onShow()
    }

    override fun onAdVideoBarClick() {
        adStateListener?.onClicked()
    }

    override fun onAdClose() {
        adStateListener?.onDismiss()
        if (reward) callback.onFinish() else callback.onAbort()
    }

    override fun onVideoComplete() {
        onVideoCompletePlayed()
    }

    override fun onVideoError() {
        Logger.d("AdDebug", "ByteDanceRewardVideoAd onVideoError")
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?) {
        reward = rewardVerify
    }

    override fun onSkippedVideo() {
    }

}
