/*
 * An unchecked exception whose message joins the code and the text with ": "; for example, 500 and
 * "busy" give "500: busy". The getters return the two parts separately, and EntitySubscriber sends
 * this type to onApiException.
 */
package com.zalnera.android.basic.network.entity;

/**
 * An envelope whose code is not the success code: carries the server's code and message.
 */
public class ApiException extends RuntimeException {
    private final int errorCode;
    private final String errorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
