// Stand-in for the commons library's UiUtils: screen size, dp/px, going to the desktop, a context's activity.
package com.github.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.DisplayMetrics;
import com.github.commons.base.AppHolder;

public class UiUtils {
    private static DisplayMetrics metrics() {
        return AppHolder.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getDisplayScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayScreenHeight() {
        return metrics().heightPixels;
    }

    public static int px2dp(int px) {
        return Math.round(px / metrics().density);
    }

    public static int dp2px(float dp) {
        return Math.round(dp2pxF(dp));
    }

    public static float dp2pxF(float dp) {
        return dp * metrics().density;
    }

    public static void showDesktop(Context context) {
        context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
