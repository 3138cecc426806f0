// Stand-in for the commons library's RomUtils: the phone maker's system, told from Build.MANUFACTURER.
package com.github.commons.util;

import android.os.Build;

public class RomUtils {
    private static boolean is(String... makers) {
        for (String m : makers) if (m.equalsIgnoreCase(Build.MANUFACTURER)) return true;
        return false;
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isVivoOS() {
        return is("vivo");
    }

    public static boolean isMIUI() {
        return is("xiaomi");
    }

    public static boolean isEMUI() {
        return is("huawei", "honor");
    }

    public static boolean isOppoOS() {
        return is("oppo", "realme", "oneplus");
    }
}
