// Stand-in for ExoPlayer 2.8 (not served): the track groups of a source (none: nothing is
// extracted).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    public final int length = 0;

    private TrackGroupArray() {
    }
}
