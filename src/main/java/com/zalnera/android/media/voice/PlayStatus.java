/*
 * Integer play-state codes 0 to 5 that the player reports; STATUS_STOPPED has no case in the
 * playback service's switch.
 */
package com.zalnera.android.media.voice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PlayStatus {
    int STATUS_FINISHED = 0;
    int STATUS_PREPARING = 1;
    int STATUS_STARTED = 2;
    int STATUS_STOPPED = 3;
    int STATUS_PAUSED = 4;
    int STATUS_ERROR = 5;
}
