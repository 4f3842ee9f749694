// Stand-in for ExoPlayer 2.8 (not served): a player that decodes nothing but keeps real state.
// prepare() goes IDLE -> BUFFERING -> READY once the source is probed (a missing local file is a
// source error; the duration comes from the media's metadata when it can be read, else stays
// C.TIME_UNSET); while READY and playWhenReady the position advances with SystemClock at the set
// speed, and at a known duration the player ENDs. Events go to the listeners on the looper of the
// thread that built the player, as ExoPlayer does.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";

    private final Context context;
    private final Handler eventHandler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final Runnable endAction = this::onEnded;

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private float speed = 1f;
    private long durationMs = C.TIME_UNSET;
    // position = basePositionMs + (elapsedRealtime - baseRealtimeMs) * speed while playing
    private long basePositionMs;
    private long baseRealtimeMs;
    // bumped by every prepare/stop, so a late probe result of an older prepare is dropped
    private int generation;
    private TextureView textureView;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        eventHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** No video is drawn; the view is only kept. */
    public void setVideoTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(EventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * resetState is ignored here; ExoPlayer uses it to also drop the old timeline and manifest.
     */
    public synchronized void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int prepared = ++generation;
        rebase();
        if (resetPosition) {
            basePositionMs = 0;
        }
        durationMs = C.TIME_UNSET;
        setLoading(true);
        setState(STATE_BUFFERING);
        final Uri uri = mediaSource.getUri();
        new Thread(() -> {
            ExoPlaybackException error = null;
            long duration = C.TIME_UNSET;
            try {
                duration = probeDurationMs(uri);
            } catch (FileNotFoundException e) {
                error = ExoPlaybackException.createForSource(e);
            }
            final ExoPlaybackException failure = error;
            final long probed = duration;
            eventHandler.post(() -> onPrepared(prepared, probed, failure));
        }, "SimpleExoPlayer-prepare").start();
    }

    private synchronized void onPrepared(int prepared, long duration, ExoPlaybackException error) {
        if (prepared != generation) {
            return;
        }
        setLoading(false);
        if (error != null) {
            Log.w(TAG, "source error", error);
            setState(STATE_IDLE);
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            for (AnalyticsListener listener : analyticsListeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        durationMs = duration;
        if (duration != C.TIME_UNSET && basePositionMs > duration) {
            basePositionMs = duration;
        }
        for (EventListener listener : listeners) {
            listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
        }
        baseRealtimeMs = SystemClock.elapsedRealtime();
        setState(STATE_READY);
        scheduleEnd();
    }

    /** Reads the duration from the media's metadata; C.TIME_UNSET when it can't be read. */
    private long probeDurationMs(Uri uri) throws FileNotFoundException {
        String scheme = uri.getScheme();
        boolean remote = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (!remote && (scheme == null || "file".equalsIgnoreCase(scheme))) {
            File file = new File(uri.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (remote) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? C.TIME_UNSET : Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            Log.w(TAG, "no duration for " + uri + ": " + e);
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public synchronized int getPlaybackState() {
        return state;
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        rebase();
        this.playWhenReady = playWhenReady;
        notifyStateChanged();
        scheduleEnd();
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * The state stays READY here, or goes from ENDED straight back to READY, whereas ExoPlayer
     * passes through BUFFERING after a seek.
     */
    @Override
    public synchronized void seekTo(long positionMs) {
        rebase();
        long position = Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            position = Math.min(position, durationMs);
        }
        basePositionMs = position;
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (state == STATE_ENDED && (durationMs == C.TIME_UNSET || position < durationMs)) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    /**
     * Only the speed is kept and the pitch is ignored, while ExoPlayer applies both. A null gives
     * speed 1 here, as ExoPlayer's default parameters do.
     */
    public synchronized void setPlaybackParameters(PlaybackParameters parameters) {
        rebase();
        speed = parameters == null || parameters.speed <= 0 ? 1f : parameters.speed;
        scheduleEnd();
    }

    @Override
    public synchronized void stop() {
        generation++;
        rebase();
        eventHandler.removeCallbacks(endAction);
        setLoading(false);
        setState(STATE_IDLE);
    }

    @Override
    public synchronized void release() {
        stop();
        listeners.clear();
        analyticsListeners.clear();
        textureView = null;
    }

    /**
     * This is always 0 here; ExoPlayer returns the index of the window being played, which can
     * differ for multi-window timelines.
     */
    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public synchronized long getDuration() {
        return durationMs;
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (!isAdvancing()) {
            return basePositionMs;
        }
        long position = basePositionMs + (long) ((SystemClock.elapsedRealtime() - baseRealtimeMs) * speed);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** Nothing is loaded ahead, so the buffered position is the playing one. */
    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    private boolean isAdvancing() {
        return state == STATE_READY && playWhenReady;
    }

    /** Fixes the current position as the new base, before anything that changes the clock. */
    private void rebase() {
        basePositionMs = getCurrentPosition();
        baseRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        eventHandler.removeCallbacks(endAction);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            long remaining = (long) ((durationMs - basePositionMs) / speed);
            eventHandler.postDelayed(endAction, Math.max(0, remaining));
        }
    }

    private synchronized void onEnded() {
        if (!isAdvancing()) {
            return;
        }
        basePositionMs = durationMs;
        setState(STATE_ENDED);
    }

    private void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            for (EventListener listener : listeners) {
                listener.onLoadingChanged(loading);
            }
        }
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
