/*
 * Public, reassignable base URLs for production and test.
 */
package com.qualeno.taotie.network;

public class ApiUrls {
    /**
     * Endpoints copies this value when it loads, so reassigning it later has no effect there.
     */
    public static String PROD_URL = "https://analytics.example/v1";

    public static String TEST_URL = "https://analytics-test.example/v1";
}
