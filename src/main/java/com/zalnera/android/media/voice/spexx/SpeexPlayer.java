/*
 * Plays a PCM file through the native library on a single background thread. play refuses while
 * the library reports playing; otherwise it queues the playback and returns true at once.
 */
package com.zalnera.android.media.voice.spexx;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音频播放控制类
 */
public class SpeexPlayer {
    private NativeLib nativeLib;
    private ExecutorService executor;

    public SpeexPlayer() {
        this.executor = Executors.newSingleThreadExecutor();
        nativeLib = new NativeLib();
    }

    public boolean play(final int sampleRate, final int frameMs,
                        final int channels, final String path) {
        if (nativeLib.isPlaying()) { // 正在播放
            return false;
        }

        // After release the executor is shut down and rejects new tasks, so play must not be
        // called after release.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeLib.playRecording(sampleRate, frameMs, channels, new String(path.getBytes(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        return true;
    }

    /**
     * Ends the worker thread after the queued playback.
     */
    public void release() {
        executor.shutdown();
    }

    public boolean stop() {
        // Returns false when nothing was playing, leaving the native state untouched.
        if (nativeLib.isPlaying()) {
            nativeLib.stopPlaying();
            return true;
        }
        return false;
    }
}
