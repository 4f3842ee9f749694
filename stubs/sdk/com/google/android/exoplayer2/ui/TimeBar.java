// Stand-in for ExoPlayer 2.8 UI (not served): a seek bar of position, buffered position and
// duration, with scrub listeners.
package com.google.android.exoplayer2.ui;

public interface TimeBar {
    /**
     * ExoPlayer's TimeBar also offers removeListener, which is missing here.
     */
    void addListener(OnScrubListener listener);

    void setPosition(long position);

    void setBufferedPosition(long bufferedPosition);

    void setDuration(long duration);

    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
