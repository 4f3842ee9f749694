// Stand-in for Huawei HMS 2.x: the reason a HuaweiApiClient could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
    /** The HMS service app is not on this device. */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
