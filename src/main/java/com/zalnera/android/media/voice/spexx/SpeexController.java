/*
 * Drives a fixed pipeline. Recording writes PCM to RECORD_PATH; stopping it queues an encode into
 * SPEEX_PATH and a decode of that file into PLAY_PATH; startPlaying plays PLAY_PATH. Encode and
 * decode share the codec's single thread, so they run in that order.
 */
package com.zalnera.android.media.voice.spexx;

/**
 * 录音、播放、编、解码控制器
 */
public class SpeexController {
    private SpeexRecorder recorder;
    private SpeexPlayer   player;
    private SpeexCodec    codec;

    public SpeexController() {
        recorder = new SpeexRecorder();
        player = new SpeexPlayer();
        codec = new SpeexCodec();
    }

    public void decode() {
        codec.decode(SpeexConstants.SPEEX_PATH, SpeexConstants.PLAY_PATH);
    }

    public void destroy() {
    }

    public void encode() {
        codec.encode(SpeexConstants.RECORD_PATH, SpeexConstants.SPEEX_PATH);
    }

    public void reset() {
    }

    /**
     * Stops recording and playing and ends the worker threads once their queued work is done.
     * After release every other method throws, since the fields are null.
     */
    public void release(){
        recorder.stopRecording();
        player.stop();
        recorder.release();
        player.release();
        codec.release();
        recorder = null;
        player = null;
        codec = null;
    }

    public boolean startPlaying() {
        // False only when the player is already playing; true means playback was queued, not that
        // it succeeded.
        if (!player.play(SpeexConstants.SAMPLE_RATE, SpeexConstants.FRAME_MS, SpeexConstants.CHANNELS, SpeexConstants.PLAY_PATH)) {
            return false;
        }
        return true;
    }

    public boolean startRecording() {
        if (!recorder.startRecording(SpeexConstants.SAMPLE_RATE, SpeexConstants.FRAME_MS, SpeexConstants.CHANNELS, SpeexConstants.RECORD_PATH)) {
            return false;
        }
        return true;
    }

    public boolean stopPlaying() {
        if (!player.stop()) {
            return false;
        }
        return true;
    }

    public boolean stopRecording() {
        // If no recording was active, nothing is encoded or decoded.
        if (!recorder.stopRecording()) {
            return false;
        }
        // Encode must be queued before decode, since decode reads the file that encode writes.
        encode();
        decode();
        return true;
    }
}
