// Stand-in for the ad service (ByteDance ad SDK): an express ad view with a close button; shows once attached.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * render posts onRenderSuccess with the slot's express size or, when failNextRender is set, clears
 * it and posts onRenderFail code 107. Each attach of the view posts onAdShow; the close button
 * calls onShow then onSelected at position 0. destroy drops pending posts.
 */
public final class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AdSlot slot;
    private final FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                handler.post(() -> listener.onAdShow(this, 3));
            }
        };
        view.setOnClickListener(v -> listener.onAdClicked(v, 3));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", false);
        });
        view.addView(close);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void render() {
        boolean fail = TTAdSdk.failNextRender;
        TTAdSdk.failNextRender = false;
        handler.post(fail ? () -> listener.onRenderFail(view, "render fail", 107)
                : () -> listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight));
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
