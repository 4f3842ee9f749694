// Stand-in for ExoPlayer 2.8 (not served): a playback error with its type and renderer index.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;
    /** Index of the renderer that failed, or -1 when no renderer did. */
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, -1);
    }
}
