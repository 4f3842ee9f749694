// Stand-in for ExoPlayer 2.8 (not served): one subtitle cue (its text).
package com.google.android.exoplayer2.text;

public class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
