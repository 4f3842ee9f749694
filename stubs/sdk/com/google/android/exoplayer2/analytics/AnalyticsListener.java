// Stand-in for ExoPlayer 2.8 (not served): listener for the player's analytics events (here the
// state changes and errors the stand-in player has).
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface AnalyticsListener {
    /**
     * ExoPlayer's analytics methods also take an EventTime as their first argument.
     */
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(ExoPlaybackException error);
}
