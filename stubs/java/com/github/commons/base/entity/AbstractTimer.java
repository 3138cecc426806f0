// Stand-in for the commons library's AbstractTimer: a repeating tick, on the main thread or on a thread of its own.
package com.github.commons.base.entity;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public abstract class AbstractTimer {
    private final Handler handler;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, period);
            onTick();
        }
    };
    private long period;

    public AbstractTimer(boolean callbackOnMainThread) {
        Looper looper;
        if (callbackOnMainThread) {
            looper = Looper.getMainLooper();
        } else {
            HandlerThread thread = new HandlerThread("timer");
            thread.start();
            looper = thread.getLooper();
        }
        handler = new Handler(looper);
    }

    public abstract void onTick();

    public void start(long delay, long period) {
        stop();
        this.period = period;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
