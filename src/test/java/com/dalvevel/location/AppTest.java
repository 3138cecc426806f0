package com.dalvevel.location;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.location.host.AppRunner;
import com.dalvevel.location.net.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import stubs.server.BackendServer;

/**
 * Base of the app's tests, run by the host (AppRunner) with the back-end stand-in; helpers wait
 * for answers and read what a user sees.
 */
@RunWith(AppRunner.class)
public abstract class AppTest {
    protected static final BackendServer backend = AppRunner.BACKEND;

    /** Each test is a new run of the app: the event bus of the last run goes, with the screens on it. */
    @After
    public void newEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds, the way a device runs it meanwhile. */
    public static void await(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the app's own login call, as the login screen does after the SMS check. */
    public static void login(String phone) {
        boolean[] done = new boolean[2];
        HttpUtil.INSTANCE.login(phone, "0000", (success, message, data) -> {
            done[0] = true;
            done[1] = success;
            return Unit.INSTANCE;
        });
        await(() -> done[0]);
        if (!done[1]) {
            fail("login failed");
        }
    }

    /** Runs the main looper on for the given time, delayed tasks included. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets requests on the way answer, their delayed follow-ups included. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        idleFor(300);
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that are shown in a view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
