/*
 * Chooses the base URL for every request: production by default, or test after setTestMode(true).
 */
package com.qualeno.taotie.network;

public class Endpoints {

    /**
     * Copied from ApiUrls at class load, so later changes to those fields are not seen.
     */
    private static final String PROD_BASE_URL = ApiUrls.PROD_URL;
    private static final String TEST_BASE_URL = ApiUrls.TEST_URL;

    public static String baseUrl;
    private static boolean useTestEndpoint;


    public static void setTestMode(boolean isTestMode) {
        useTestEndpoint = isTestMode;
        updateBaseUrl();
    }

    private static void updateBaseUrl() {
        baseUrl = useTestEndpoint ? TEST_BASE_URL : PROD_BASE_URL;
    }

    static {
        // Runs at class load, so baseUrl points to production before any setTestMode call.
        updateBaseUrl();
    }

}
