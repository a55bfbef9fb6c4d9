// Stand-in for the payment SDK's pay call: always answers unpaid unless a test has set paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paidForTest;

    /** Test hook only: makes later payV2 calls answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /**
     * The real payV2 runs Alipay's payment flow first; this one ignores both arguments and answers
     * at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", paidForTest ? "9000" : "6001");
        answer.put("result", "");
        answer.put("memo", paidForTest ? "" : "unpaid");
        return answer;
    }
}
