/*
 * Keeps a shared map of common tracking parameters that init fills with the channel, the
 * lowercased manufacturer and the SDK level. It also offers event-tracking entry points that all
 * lead to trackEventWithParams, either with no map or with a one-entry map built from a value and
 * a label.
 */
package com.zalnera.social.app;

import android.os.Build;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TrackManager {
    private static final String TAG = "WitsTrack";

    public static void init() {
        // commonParams stays empty until init runs, and WitsApp.sChannel is read at that moment,
        // so a later change to sChannel is not reflected.
        fillCommonParams();
    }

    private static void fillCommonParams() {
        commonParams.put("channel", WitsApp.sChannel);
        commonParams.put("manufacturer", Build.MANUFACTURER.toLowerCase());
        commonParams.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static void onPaymentResult(String status, String type) {
        if (TextUtils.equals("success", type)) {
        }
    }

    private static void logPurchase(Map<String, Object> params) {
        String itemId = (String) params.get("circleId");
        Double price = Double.valueOf((String) params.get("price"));

        String payChannel = (String) params.get("payChannel");
        String type = (String) params.get("type");

        Logger.debug(TAG, new Object[]{"itemId:" + itemId + " , price: " + price + " , payChannel: " + payChannel});
    }

    public static final Map<String, String> commonParams = new HashMap<>();

    private static Map<String, String> toStringMap(Map<String, Object> params) {
        Map<String, String> result = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            // Keys are kept as they are and each value becomes its toString(); a null value throws
            // NullPointerException.
            result.put(entry.getKey(), entry.getValue().toString());
        }
        return result;
    }

    public static void trackEvent(String event) {
        // Passes null, so trackEventWithParams gets no map rather than an empty one.
        trackEventWithParams(event, null);
    }

    public static void trackEventWithValue(String event, String value, String label) {
        // The value argument becomes the map key and a null label becomes a fixed placeholder, so
        // ("share", "wechat", null) sends a one-entry map of "wechat" to that placeholder.
        String validLabel = (label == null) ? "无参数" : label;
        Map<String, String> params = new HashMap<>();
        params.put(value, validLabel);
        trackEventWithParams(event, params);
    }

    public static void trackEventWithParams(String event, Map<String, String> params) {

    }
}
