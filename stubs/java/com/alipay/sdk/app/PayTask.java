// Stand-in for the Alipay SDK (com.alipay.sdk), a billing service that is not rebuilt: alipaysdk-android is served,
// but PayTask.payV2 hands the order to Alipay's client and servers. Here no payment is made: payV2 answers unpaid, as
// Alipay does when the user backs out ({resultStatus=6001, memo=用户中途取消, result=""}).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String lastOrderInfoForTest;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order string; blocks the calling (background) thread and returns Alipay's answer. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // The answer comes at once and showLoading is ignored, while Alipay's client shows its
        // payment pages and waits for the user.
        synchronized (PayTask.class) {
            lastOrderInfoForTest = orderInfo;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** Test only: the order string of the last payV2 call, or null. */
    public static synchronized String getLastOrderInfoForTest() {
        return lastOrderInfoForTest;
    }
}
