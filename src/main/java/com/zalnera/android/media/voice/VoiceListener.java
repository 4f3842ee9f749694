/*
 * Callbacks for one voice's playback events, each keyed by voice id; the listener center both
 * implements and dispatches them.
 */
package com.zalnera.android.media.voice;

public interface VoiceListener {

    void onPreparing(String voiceId);

    void onStart(String voiceId);

    void onPlaying(String voiceId, int progress);

    void onFinish(String voiceId);

    void onError(String voiceId);

    void onPause(String voiceId);
}
