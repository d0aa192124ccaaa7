// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask), the billing SDK, which is not part
// of this build. It takes no payment: it answers "cancelled by the user" unless a test has called
// setPaidForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers with the map the SDK would return: "resultStatus" ("9000" paid, "6001" cancelled
 * by the user), "result" and "memo".
 */
public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes every later payV2 answer paid, false restores the default. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** May be called on a worker thread, as the app does. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
