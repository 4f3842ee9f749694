/*
 * Exception with an integer code that ShareRegistry passes on to onError.
 */
package com.zalnera.android.third.share.core.error;

/**
 * A share that cannot go on; code tells why (-234: the platform's app is missing, -242: failed).
 */
public class ShareException extends Exception {

    /**
     * Kept by the message and cause constructors; only the two-argument constructor replaces it.
     */
    private int code = -242;

    public ShareException(String message) {
        super(message);
    }

    public ShareException(String message, int code) {
        super(message);
        this.code = code;
    }

    public ShareException(Throwable cause) {
        super(cause);
    }

    public int getCode() {
        return code;
    }
}
