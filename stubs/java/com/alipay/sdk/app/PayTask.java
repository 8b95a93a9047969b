// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that is not rebuilt: alipaysdk-android is served,
// but PayTask.payV2 hands the order to Alipay's client and servers. Here no payment is made: payV2 answers unpaid, as
// Alipay does when the user backs out ({resultStatus=6001, memo=用户中途取消, result=""}). Only a test's own call to
// setNextResultForTest may set another answer, for the next payV2 only.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> nextResultForTest;
    private static String lastOrderInfoForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order string; blocks the calling (background) thread and returns Alipay's answer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> forTest;
        synchronized (PayTask.class) {
            lastOrderInfoForTest = orderInfo;
            forTest = nextResultForTest;
            nextResultForTest = null;
        }
        if (forTest != null) {
            return new HashMap<>(forTest);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** Test only: the answer of the next payV2 call (null: unpaid again). */
    public static synchronized void setNextResultForTest(Map<String, String> result) {
        nextResultForTest = result == null ? null : new HashMap<>(result);
    }

    /** Test only: the order string of the last payV2 call, or null. */
    public static synchronized String getLastOrderInfoForTest() {
        return lastOrderInfoForTest;
    }
}
