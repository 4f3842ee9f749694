// Stand-in for ExoPlayer 2.8 (not served): builds SimpleExoPlayer stand-ins.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * The player sends its events on the looper of the calling thread (or the main one). Nothing
     * is decoded, so the selector's choices don't reach this player.
     */
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(renderersFactory.context);
    }
}
