/*
 * Holds the two values pulled from a payment result map.
 */
package com.caltarel.elvshi.client.pojo;

import java.util.Map;

/**
 * The answer of the pay SDK's payV2, read from its map. resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both values null.
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
