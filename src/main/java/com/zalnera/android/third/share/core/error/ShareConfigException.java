/*
 * Carries only a message, so ShareRegistry reports it with the default code -242.
 */
package com.zalnera.android.third.share.core.error;

/**
 * The platform's developer keys were not set (PlatformConfig).
 */
public class ShareConfigException extends ShareException {

    public ShareConfigException(String message) {
        super(message);
    }
}
