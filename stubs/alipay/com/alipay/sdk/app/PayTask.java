// Stand-in for Alipay's PayTask (com.alipay.sdk.app; the SDK is not served and paying is an outside
// service). Billing stand-in: payV2 answers unpaid, resultStatus "6001" (the user cancelled), unless
// a test's own call of nextResult set another answer for the next payment. When it answers "9000"
// (paid) it does what Alipay does after a payment: it posts the trade's notice
// (out_trade_no, trade_status TRADE_SUCCESS) to the notify_url of the order string.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String next;

    /** For tests only: the resultStatus the next payV2 answers ("9000" paid); the app never calls it. */
    public static void nextResult(String resultStatus) {
        next = resultStatus;
    }

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = next == null ? "6001" : next;
        next = null;
        Map<String, String> order = new HashMap<>();
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Map<String, String> result = new HashMap<>();
        if ("9000".equals(status) && !notifyPaid(order)) {
            status = "6002";
        }
        result.put("resultStatus", status);
        result.put("memo", "9000".equals(status) ? "" : "6001".equals(status) ? "用户中途取消" : "支付未完成");
        result.put("result", "9000".equals(status)
                ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + order.get("out_trade_no") + "\"}}"
                : "");
        return result;
    }

    private static boolean notifyPaid(Map<String, String> order) {
        String notifyUrl = order.get("notify_url");
        if (notifyUrl == null) return false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = "out_trade_no=" + URLEncoder.encode(String.valueOf(order.get("out_trade_no")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(order.get("total_amount")), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            boolean ok = connection.getResponseCode() == 200;
            connection.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
