// Stand-in for the Alipay SDK's payment task. The Alipay app is not here, so payV2 answers
// "cancelled by the user" (resultStatus 6001) unless a test has set the answer with setTestResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer payV2 gives instead of "cancelled"; null restores it. */
    public static void setTestResult(Map<String, String> result) {
        testResult = result;
    }

    /**
     * Ignores orderInfo and showLoading and returns at once; the SDK's payV2 blocks while the
     * Alipay payment runs.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return new HashMap<>(testResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
