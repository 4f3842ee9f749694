// Stand-in for ExoPlayer 2.8 (not served): the selected tracks (none: nothing is extracted).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
    public final int length = 0;
}
