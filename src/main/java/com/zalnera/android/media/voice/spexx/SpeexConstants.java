/*
 * Fixed external-storage file paths and the audio format shared by recording, coding and playback.
 */
package com.zalnera.android.media.voice.spexx;

import android.os.Environment;

public class SpeexConstants {
    public static final String RECORD_PATH = Environment.getExternalStorageDirectory()
                                                                .getAbsolutePath() + "/test_pcm.pcm";
    public static final String PLAY_PATH   =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/output_pcm.pcm";
    public static final String SPEEX_PATH = Environment.getExternalStorageDirectory()
                                                              .getAbsolutePath() + "/test_speex.wav";
    public static final int    SAMPLE_RATE   = 8000;
    public static final int    CHANNELS      = 1;
    /**
     * At 8000 Hz mono, a 20 ms frame holds 8000 × 20 × 1 / 1000 = 160 samples.
     */
    public static final int    FRAME_MS      = 20;
}
