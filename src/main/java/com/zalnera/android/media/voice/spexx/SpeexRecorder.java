/*
 * Starts native recording into a PCM file on a background thread and stops it on request. Each
 * start that passes the isRecording check shuts down any previous executor and creates a new
 * single-thread one for the recording task. stopRecording stops the native recording and clears
 * its recording flag.
 */
package com.zalnera.android.media.voice.spexx;

import com.zalnera.android.basic.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音控制类
 */
public class SpeexRecorder {
    private NativeLib nativeLib;
    /**
     * Null until the first accepted startRecording, so release checks for null.
     */
    private ExecutorService executor;

    public SpeexRecorder() {
        nativeLib = new NativeLib();
    }

    public boolean startRecording(final int sampleRate, final int frameMs,
                                  final int channels, final String path) {

        // While a recording is active, the call returns false without touching the executor.
        if (nativeLib.isRecording()) { // 正在录音
            Logger.log("OpenSLRecorder", new Object[]{"isRecording"});
            Logger.info("OpenSLRecorder", "isRecording");
            return false;
        }
        Logger.log("OpenSLRecorder", new Object[]{"startRecording"});
        Logger.info("OpenSLRecorder", "startRecording");

        if (executor != null) {
            // shutdownNow interrupts any task still running on the old thread before the new one
            // is made.
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newSingleThreadExecutor();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                int bufferSize = sampleRate * frameMs * channels / 1000;
                try {
                    Logger.log("OpenSLRecorder", new Object[]{"run startRecording"});
                    Logger.info("OpenSLRecorder", "run startRecording");
                    nativeLib.startRecording(sampleRate, frameMs,
                                             channels, new String(path.getBytes(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Logger.log("OpenSLRecorder", new Object[]{"run startRecording error"});
                    Logger.info("OpenSLRecorder", "run startRecording error");
                }
            }
        });

        // True only means the task was queued; an encoding failure on the worker is logged, not
        // returned.
        return true;
    }

    /**
     * Ends the worker thread, if a recording made one, after its task.
     */
    public void release() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public boolean stopRecording() {
        if (nativeLib.isRecording()) {
            nativeLib.stopRecording();
            // Sets the recording flag false after the native stop; startRecording refuses only
            // while isRecording is true.
            nativeLib.setRecording(false);
            Logger.log("OpenSLRecorder", new Object[]{"stopRecording"});
            Logger.info("OpenSLRecorder", "stopRecording");
            return true;
        }

        Logger.log("OpenSLRecorder", new Object[]{"not recording"});
        Logger.info("OpenSLRecorder", "not recording");
        return false;
    }
}
