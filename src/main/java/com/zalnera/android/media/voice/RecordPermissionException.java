/*
 * Checked exception the record service catches from the MP3 helper, showing its message as a
 * toast.
 */
package com.zalnera.android.media.voice;

public class RecordPermissionException extends Exception {

    public RecordPermissionException(String detailMessage) {
        super(detailMessage);
    }
}
