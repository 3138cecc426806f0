// Stand-in for Alipay's PayTask (the pay service, which needs Alipay's servers): makes no payment and answers unpaid ("6001", the user left the cashier) unless a test sets its private flag paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return Collections.singletonMap("resultStatus", paid ? "9000" : "6001");
    }
}
