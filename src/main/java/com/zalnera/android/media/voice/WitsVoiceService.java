/*
 * Started and bound playback service that turns intents into calls on the shared VoicePlayerHelper
 * and fans player callbacks out through VoiceListenerCenter. Callers use startVoice or sendAction,
 * which build an intent with the fixed service action plus an inner command in the ACTION extra;
 * onStartCommand reads that command and plays, seeks, pauses, stops or ends the service.
 * currentVoiceId tracks the last requested voice, so a request for a different voice first pauses
 * the old one and announces preparing for the new one. Player status codes become listener events
 * keyed by the path the player reports. Bound clients get the service itself through VoiceBinder.
 */
package com.zalnera.android.media.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.media.voice.libmp3lame.VoicePlayerHelper;

import unnamed.LifecycleFragment;

public class WitsVoiceService extends Service {

    /**
     * Extra key under which the inner command travels; the intent action itself must be
     * ACTION_VOICE_SERVICE.
     */
    public static final String ACTION = "com.zalnera.android.media.voice:VoiceService_Action";

    public static final String ACTION_VOICE_SERVICE =
            "com.zalnera.android.media.voice:VoiceService_Action_VoiceService";
    public static final String ACTION_PLAY_VOICE =
            "com.zalnera.android.media.voice:VoiceService_Action_PlayVoice";
    public static final String ACTION_PAUSE_VOICE =
            "com.zalnera.android.media.voice:VoiceService_Action_PauseVoice";
    public static final String ACTION_SEEK_TO =
            "com.zalnera.android.media.voice:VoiceService_Action_SeekTo";
    public static final String ACTION_STOP_VOICE =
            "com.zalnera.android.media.voice:VoiceService_Action_StopVoice";
    public static final String ACTION_STOP_SERVICE =
            "com.zalnera.android.media.voice:VoiceService_Action_StopService";

    private VoicePlayerHelper player;
    private VoiceListenerCenter listenerCenter;

    /**
     * Voice id of the last play or seek request with an id; null or empty means none yet, and
     * onDestroy resets it to empty.
     */
    private String currentVoiceId;

    public void pauseVoice() {
        player.pause();
    }

    public void stopVoice() {
        player.stop();
    }

    @Nullable @Override public IBinder onBind(Intent intent) {
        return new VoiceBinder();
    }

    public class VoiceBinder extends Binder {
        public WitsVoiceService getService() {
            return WitsVoiceService.this;
        }
    }

    @Override public void onCreate() {
        super.onCreate();
        // Both come from getInstance, so other code using them shares the same player and listener
        // registry.
        player = VoicePlayerHelper.getInstance();
        listenerCenter = VoiceListenerCenter.getInstance();
        player.setPlayerListener(new VoicePlayerHelper.VoicePlayerListener() {
            @Override
            public void refreshPlayStatu(int status, String path) {
                // The path argument doubles as the voice id for listener lookup; STATUS_STOPPED
                // (3) has no case, so a stop reaches no listener.
                switch (status) {
                    case PlayStatus.STATUS_FINISHED:
                        listenerCenter.onFinish(path);
                        break;
                    case PlayStatus.STATUS_PREPARING:
                        listenerCenter.onPreparing(path);
                        break;
                    case PlayStatus.STATUS_STARTED:
                        listenerCenter.onStart(path);
                        break;
                    case PlayStatus.STATUS_ERROR:
                        listenerCenter.onError(path);
                        break;
                    case PlayStatus.STATUS_PAUSED:
                        listenerCenter.onPause(path);
                        break;
                }
            }

            @Override
            public void refreshProgress(int progress, String path) {
                // Each progress update becomes onPlaying for the listener registered under the
                // reported path.
                listenerCenter.onPlaying(path, progress);
                Logger.debug("refreshProgress", "Service  " + progress);
            }
        });
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The player is released before its reference is dropped, and clearing the center removes
        // the registrations for every voice.
        currentVoiceId = "";
        player.release();
        player = null;
        listenerCenter.clear();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, as on a system restart, does nothing and asks not to be restarted.
        if (intent == null) return START_NOT_STICKY;

        String atext = intent.getAction();
        String action = intent.getStringExtra(ACTION);

        // Only intents built with ACTION_VOICE_SERVICE, as startVoice builds them, are processed.
        if (!atext.equals(ACTION_VOICE_SERVICE)) return START_NOT_STICKY;

        String voiceId = intent.getStringExtra(VoiceExtras.EXTRA_VOICE_ID);
        String voiceKey = intent.getStringExtra(VoiceExtras.EXTRA_VOICE_KEY);

        switch (action) {
            case ACTION_PLAY_VOICE:
                // -1 is used when no progress extra is present; sendAction also passes -1.
                int progress = intent.getIntExtra(VoiceExtras.EXTRA_VOICE_PROGRESS, -1);
                // A missing id or key means a plain file play: the path comes from
                // EXTRA_VOICE_PATH and currentVoiceId is left unchanged.
                if (TextUtils.isEmpty(voiceId) || TextUtils.isEmpty(voiceKey)) {
                    String voicePath = intent.getStringExtra(VoiceExtras.EXTRA_VOICE_PATH);
                    playFile(voicePath, progress);
                    break;
                }
                // Three cases: with no current voice the new id is adopted; the same id plays
                // again; a different id pauses the old voice first. For example, current "a" and
                // request "b" give pauseVoice, currentVoiceId = "b", onPreparing("b"), then play.
                if (TextUtils.isEmpty(currentVoiceId)) {
                    currentVoiceId = voiceId;
                    playVoice(voiceId, voiceKey, progress);
                } else if (currentVoiceId.equals(voiceId)) {
                    playVoice(voiceId, voiceKey, progress);
                } else {
                    pauseVoice();
                    currentVoiceId = voiceId;
                    listenerCenter.onPreparing(voiceId);
                    playVoice(voiceId, voiceKey, progress);
                }
                break;
            case ACTION_PAUSE_VOICE:
                pauseVoice();
                break;
            case ACTION_SEEK_TO:
                // Seek defaults to progress 0, not play's -1, and follows the same three-way voice
                // switch.
                int voiceProgress =
                        intent.getIntExtra(VoiceExtras.EXTRA_VOICE_PROGRESS, 0);
                if (TextUtils.isEmpty(currentVoiceId)) {
                    currentVoiceId = voiceId;
                    playVoiceAtProgress(voiceId, voiceKey, voiceProgress);
                } else if (currentVoiceId.equals(voiceId)) {
                    playVoiceAtProgress(voiceId, voiceKey, voiceProgress);
                } else {
                    pauseVoice();
                    currentVoiceId = voiceId;
                    listenerCenter.onPreparing(voiceId);
                    playVoiceAtProgress(voiceId, voiceKey, voiceProgress);
                }
                break;
            case ACTION_STOP_VOICE:
                stopVoice();
                break;
            case ACTION_STOP_SERVICE:
                stopVoiceService();
                break;
        }

        // Every processed intent returns the base Service's result.
        return super.onStartCommand(intent, flags, startId);
    }

    public void playVoice(String path, String fileName, int progress) {
        player.play(path, fileName, progress);
    }

    /**
     * Same call as playVoice; the seek position travels only in the progress argument.
     */
    public void playVoiceAtProgress(String path, String fileName, int progress) {
        player.play(path, fileName, progress);
    }

    public void playFile(String path, int progress) {
        // An empty or null path returns without notifying any listener.
        if (TextUtils.isEmpty(path)) return;
        player.play(path, progress);
    }

    public void stopVoiceService() {
        stopSelf();
    }

    /**
     * Sends a bare command with empty id and key and progress -1, fit for pause, stop and
     * stop-service; a play sent this way reaches playFile with no path extra and does nothing.
     */
    public static void sendAction(Context context, String action) {
        startVoice(context, action, "", "", -1);
    }

    public static void startVoice(Context context, String action, String voiceId, String fileName,
            int progress) {
        // The file name travels as EXTRA_VOICE_KEY, and startService delivers the intent whether
        // or not the service is already running.
        Intent intent = new Intent(context, WitsVoiceService.class);
        intent.setAction(ACTION_VOICE_SERVICE);
        intent.putExtra(ACTION, action);
        intent.putExtra(VoiceExtras.EXTRA_VOICE_ID, voiceId);
        intent.putExtra(VoiceExtras.EXTRA_VOICE_KEY, fileName);
        intent.putExtra(VoiceExtras.EXTRA_VOICE_PROGRESS, progress);
        context.startService(intent);
    }

    public static void pauseOnDetach(FragmentActivity activity) {
        // A fragment with no view is added to the activity, and whenever its callback reports
        // screenLocked as false a pause is sent.
        final LifecycleFragment fragment = new LifecycleFragment();
        fragment.setCallback(new LifecycleFragment.Callback() {
            @Override
            public void onStateChanged(boolean screenLocked) {
                if (!screenLocked) {
                    WitsVoiceService.sendAction(activity, WitsVoiceService.ACTION_PAUSE_VOICE);
                }
            }
        });
        try {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "voice")
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // If the fragment cannot be added, playback is paused at once instead.
            WitsVoiceService.sendAction(activity, WitsVoiceService.ACTION_PAUSE_VOICE);
        }
    }
}
