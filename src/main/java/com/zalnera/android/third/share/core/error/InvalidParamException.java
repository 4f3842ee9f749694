/*
 * Carries only a message, so its code stays ShareException's default of -242.
 */
package com.zalnera.android.third.share.core.error;

/**
 * The share content lacks what the platform needs.
 */
public class InvalidParamException extends ShareException {

    public InvalidParamException(String message) {
        super(message);
    }
}
