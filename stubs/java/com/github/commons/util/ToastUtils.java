// Stand-in for the commons library's ToastUtils: a short toast on the main thread.
package com.github.commons.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import com.github.commons.base.AppHolder;

public class ToastUtils {
    public static void showShort(CharSequence text) {
        Runnable r = () -> Toast.makeText(AppHolder.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public static void showShort(int resId) {
        showShort(AppHolder.getInstance().getContext().getText(resId));
    }
}
