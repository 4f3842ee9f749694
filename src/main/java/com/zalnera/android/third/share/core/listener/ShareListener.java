/*
 * ShareRegistry wraps implementations of this interface. Its wrapper releases the current handler
 * on the three final callbacks before it calls the caller's method.
 */
package com.zalnera.android.third.share.core.listener;

import com.zalnera.android.third.share.core.SocializeMedia;

/**
 * Outcome of one share; each share ends in exactly one of onSuccess, onError or onCancel.
 */
public interface ShareListener {

    void onStart(SocializeMedia media);

    /**
     * A message about the share in progress (for example, an image being prepared).
     */
    void onProgress(SocializeMedia media, String message);

    /**
     * code is 200 when ShareRegistry reports a local share itself.
     */
    void onSuccess(SocializeMedia media, int code);

    /**
     * code is the ShareException's own code, or -242 for other failures and unsupported media.
     */
    void onError(SocializeMedia media, int code, Throwable error);

    void onCancel(SocializeMedia media);
}
