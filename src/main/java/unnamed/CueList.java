/*
 * Subtitle holding one fixed, read-only cue list shown from time zero on: one event at time 0, the
 * cues for any non-negative time, and an empty list before it.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

final class CueList implements Subtitle {
    private final List<Cue> cues;

    public CueList(List<Cue> cues) {
        this.cues = Collections.unmodifiableList(cues);
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // A negative time still has event 0 ahead; from 0 on no event is left, so -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0 ? this.cues : Collections.emptyList();
    }
}
