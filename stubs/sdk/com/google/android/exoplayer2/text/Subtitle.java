// Stand-in for ExoPlayer 2.8 (not served): a subtitle as event times and the cues at a time.
package com.google.android.exoplayer2.text;

import java.util.List;

public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
