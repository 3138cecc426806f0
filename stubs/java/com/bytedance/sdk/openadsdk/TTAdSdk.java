// Stand-in for the ad service (ByteDance ad SDK): loads answer on the main thread with ads that show themselves.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    /* Test hooks: the next load answers onError; the next express render fails; answers come after loadDelayMillis. */
    public static boolean failNextLoad;
    public static boolean failNextRender;
    public static long loadDelayMillis;
    private static boolean initialized;

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static boolean isInitSuccess() {
        return initialized;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
