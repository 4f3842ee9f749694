/*
 * Intent extra keys that startVoice writes and onStartCommand reads to get the voice id, key, file
 * path and start progress.
 */
package com.zalnera.android.media.voice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VoiceExtras {
    String EXTRA_VOICE_ID = "voice_id";
    String EXTRA_VOICE_KEY = "voice_key";
    String EXTRA_VOICE_PATH = "voice_path";
    String EXTRA_VOICE_PROGRESS = "voice_progress";
    String EXTRA_VOICE_LOCAL = "voice_local";
}
