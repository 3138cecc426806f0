// Stand-in for the commons library's Logger: android.util.Log filtered by a print-level mask (bit priority-1).
package com.github.commons.util;

import android.util.Log;

public class Logger {
    private static int printLevel;

    public static void setPrintLevel(int level) {
        printLevel = level;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        if ((printLevel >> (priority - 1) & 1) == 1) Log.println(priority, tag, msg);
    }
}
