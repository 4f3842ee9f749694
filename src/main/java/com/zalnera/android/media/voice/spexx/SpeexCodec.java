/*
 * Runs native PCM-to-Speex encoding and decoding of files on one background thread. Each call
 * returns at once, and the jobs run one after another in call order.
 */
package com.zalnera.android.media.voice.spexx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 调用Native编码库
 */
public class SpeexCodec {
    private NativeLib nativeLib;
    private ExecutorService executor;

    public SpeexCodec() {
        // A single thread means a decode queued after an encode starts only once the encode has
        // finished, which SpeexController relies on.
        executor = Executors.newSingleThreadExecutor();
        nativeLib = new NativeLib();
    }

    /**
     * 将pcm编码为speex
     */
    public void encode(final String inputPath, final String outputPath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                nativeLib.encode(inputPath, outputPath);
            }
        });
    }

    /**
     * Ends the worker thread after the queued encode and decode tasks.
     */
    public void release() {
        executor.shutdown();
    }

    /**
     * 将speex解码为pcm
     */
    public void decode(final String inputPath, final String outputPath) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                nativeLib.decode(inputPath, outputPath);
            }
        });
    }
}
