/*
 * Routes playback events to per-voice listeners. Callers register a listener under a voice id, and
 * the single shared instance, which the playback service forwards player callbacks to, looks up
 * that id and relays each event. The map is static, so every instance and all the static methods
 * share one registry. Events for an id with no registered listener are dropped silently, and only
 * events that find a listener are logged before delegation.
 */
package com.zalnera.android.media.voice;

import com.zalnera.android.basic.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class VoiceListenerCenter implements VoiceListener {

    /**
     * One listener per voice id; registering the same id again replaces the earlier listener.
     */
    private static Map<String, VoiceListener> listeners = new HashMap<>();

    public static void registerListener(String voiceId, VoiceListener listener) {
        listeners.put(voiceId, listener);
    }

    private static VoiceListenerCenter instance;

    public static VoiceListenerCenter getInstance() {
        if (instance == null) {
            synchronized (VoiceListenerCenter.class) {
                if (instance == null) {
                    instance = new VoiceListenerCenter();
                }
            }
        }
        return instance;
    }

    public static Map<String, VoiceListener> getListeners() {
        return listeners;
    }

    /**
     * Removing an id that is not registered does nothing.
     */
    public static void unregisterListener(String voiceId) {
        if (listeners.containsKey(voiceId)) {
            listeners.remove(voiceId);
        }
    }

    @Override
    public void onStart(String voiceId) {
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }
        Logger.info("VoiceListenerCenter", "onStart: " + voiceId);
        listener.onStart(voiceId);
    }

    @Override
    public void onError(String voiceId) {
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }
        Logger.info("VoiceListenerCenter", "onError: " + voiceId);

        listener.onError(voiceId);
    }

    /**
     * Empties the shared registry for every voice; the playback service calls this in onDestroy,
     * so later events find no listener until callers register again.
     */
    public void clear() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    public void onPreparing(String voiceId) {
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }

        Logger.info("VoiceListenerCenter", "onPreparing: " + voiceId);
        listener.onPreparing(voiceId);
    }

    @Override
    public void onPlaying(String voiceId, int progress) {
        // The progress value is passed through unchanged, though the log line leaves it out.
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }

        Logger.info("VoiceListenerCenter", "onPlaying: " + voiceId);
        listener.onPlaying(voiceId, progress);
    }

    @Override
    public void onFinish(String voiceId) {
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }

        Logger.info("VoiceListenerCenter", "onFinish: " + voiceId);
        listener.onFinish(voiceId);
    }

    @Override
    public void onPause(String voiceId) {
        VoiceListener listener = listeners.get(voiceId);
        if (listener == null) {
            return;
        }

        Logger.info("VoiceListenerCenter", "onPause: " + voiceId);
        listener.onPause(voiceId);
    }
}
