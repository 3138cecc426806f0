// Stand-in for the Mob SMS sign-in SDK: "sends" a random code kept in memory (read by a run through lastCode) and accepts only that code.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        getVerificationCode(null, country, phone);
    }

    /**
     * Unlike the Mob SDK, whose server sends the code by SMS, this stub only draws a random
     * four-digit code and keeps it for the phone; tempCode and country are ignored.
     */
    public static void getVerificationCode(String tempCode, String country, String phone) {
        codes.put(phone, String.format("%04d", new Random().nextInt(10000)));
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = codes.get(phone);
        if (sent != null && sent.equals(code)) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":" + (sent == null ? 467 : 468) + ",\"detail\":\"verification code error\"}"));
        }
    }

    public static String lastCode(String phone) {
        return codes.get(phone);
    }

    private static void report(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler h : new ArrayList<>(handlers)) h.afterEvent(event, result, data);
        });
    }
}
