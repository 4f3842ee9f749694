// Stand-in for ExoPlayer 2.8 (not served): logs the player's events.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Logs only state changes and errors, while ExoPlayer's logger also logs tracks from the selector,
 * event timing and many other events.
 */
public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";
    private static final String[] STATES = {"?", "IDLE", "BUFFERING", "READY", "ENDED"};

    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        String state = playbackState >= 0 && playbackState < STATES.length ? STATES[playbackState] : "?";
        Log.d(TAG, "state [" + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "playerFailed", error);
    }
}
