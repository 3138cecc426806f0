// Stand-in for Umeng's analytics agent: page collection, events and process end are accepted and not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
