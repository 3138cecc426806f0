// Stand-in for the JPush push SDK: keeps the alias set for this device in memory (getAlias returns it for a run to read).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias(Context context, int sequence) {
        return alias;
    }
}
