// Stand-in for the ad service (ByteDance ad SDK): a reward video shown as a dialog; it plays 15 s, closing it earlier skips.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * onAdShow is posted on show; after 15000 ms it marks complete and calls onVideoComplete and
 * onRewardVerify(true, 1). Closing cancels pending posts, calls onSkippedVideo if not complete,
 * then onAdClose.
 */
public final class TTRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;
    private boolean complete;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        TextView bar = new TextView(activity);
        bar.setText("查看详情");
        bar.setOnClickListener(v -> listener.onAdVideoBarClick());
        layout.addView(close);
        layout.addView(bar);
        dialog.setContentView(layout);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacksAndMessages(null);
            if (!complete) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        dialog.show();
        handler.post(listener::onAdShow);
        handler.postDelayed(() -> {
            complete = true;
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "", 0, "");
        }, 15000);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onSkippedVideo();
    }
}
