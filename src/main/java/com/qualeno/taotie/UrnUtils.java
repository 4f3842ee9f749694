/*
 * Builds URN strings under a product-name prefix, page tracking ids, and random alphanumeric
 * strings.
 */
package com.qualeno.taotie;

import android.util.Base64;

import java.util.Random;

import unnamed.CommonUtils;

public class UrnUtils {
    /**
     * Read once when the class initialises, so TaotieCore's product name must be set by then. A
     * later change is not picked up.
     */
    private static final String urnPrefix = "urn:" + TaotieCore.getInstance().getProductName() + ":";
    private static final String pageUrnPrefix = urnPrefix + "page";


    public static String formatPageUrn(String pageName) {
        // With product p and page a.B the result is "urn:p:page:a.B".
        return String.format(pageUrnPrefix + ":%s", pageName);
    }

    public static String formatUrn(String type, String id) {
        return String.format(urnPrefix + "%s:%s", type, id);
    }


    public static String buildTrackingId(long time, String pageUrn) {
        // Hashes the device id, push time and page URN together, then Base64-encodes the result
        // with no line breaks.
        return Base64.encodeToString(CommonUtils.hash((String) DeviceInfo.deviceInfo.get("deviceId") + time + pageUrn).getBytes(), Base64.NO_WRAP);
    }

    public static String randomString(int length) {

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(62) yields indices 0 to 61, one for each character of the alphabet. A length
            // of zero or less gives an empty string.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
