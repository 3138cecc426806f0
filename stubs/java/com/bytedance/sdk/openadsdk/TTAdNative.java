// Stand-in for the ad service (ByteDance ad SDK): every load answers on the main thread after TTAdSdk.loadDelayMillis.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/**
 * failNextLoad turns the next answer into error 20001 and is reset by that load. A splash load
 * whose delay exceeds its timeout instead gets onTimeout after timeout ms and leaves failNextLoad
 * set.
 */
public final class TTAdNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (TTAdSdk.loadDelayMillis > timeout) {
            handler.postDelayed(listener::onTimeout, timeout);
        } else {
            answer(listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(listener, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    private void answer(CommonListener listener, Runnable load) {
        boolean fail = TTAdSdk.failNextLoad;
        TTAdSdk.failNextLoad = false;
        handler.postDelayed(fail ? () -> listener.onError(20001, "no ad") : load, TTAdSdk.loadDelayMillis);
    }

    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends CommonListener {
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }
}
