// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask), the billing SDK, which is not part
// of this build. It takes no payment: it answers "cancelled by the user" unless a test has called
// setPaidForTest(true); then, as the payment service does, it first tells the shop (the order
// string's notify_url) that the order (out_trade_no of its biz_content) is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
            notifyShop(orderInfo);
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

    private static void notifyShop(String orderInfo) {
        try {
            Map<String, String> params = new HashMap<>();
            for (String pair : orderInfo.split("&")) {
                params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            String tradeNo = new JsonParser().parse(params.get("biz_content")).getAsJsonObject().get("out_trade_no").getAsString();
            HttpURLConnection connection = (HttpURLConnection) new URL(params.get("notify_url")).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(("trade_status=TRADE_SUCCESS&out_trade_no="
                    + URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
            connection.getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
