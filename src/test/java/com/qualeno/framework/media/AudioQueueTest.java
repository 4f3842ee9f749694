/*
 * A Robolectric test that takes a three-track album through play, next, previous, pause, resume
 * and stop, checking the queue index, the player position and the published state after each step.
 * Time moves only when the shadow clock is advanced, and every check polls through waitFor, which
 * idles the main looper until the condition holds or 30 seconds pass.
 */
package com.qualeno.framework.media;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.qualeno.framework.media.manager.AudioManager;
import com.qualeno.framework.media.manager.PlayerInstanceState;
import com.qualeno.framework.media.manager.PlayerStateObserver;
import com.qualeno.framework.media.manager.PlayerStateRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio queue (AudioManager) driving PlaybackController / WSCNPlayer over the ExoPlayer stand-in;
 * the player is set up by the app's start (WitsApp -> MediaInitializer).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioQueueTest {

    /**
     * The state the player published last: the registry keeps the old "playing" of a media that was
     * switched away from, so only a fresh one tells that the switch back has been made.
     */
    private volatile PlayerInstanceState published;
    /**
     * Both update paths store the state, so published sees it whichever one the registry calls.
     */
    private final PlayerStateObserver observer = new PlayerStateObserver() {
        @Override
        public void update(Observable o, Object arg) {
            // A plain Observable notification is cast and routed to the typed handler.
            onPlayerStateChanged(o, (PlayerInstanceState) arg);
        }

        @Override
        public void onPlayerStateChanged(Observable o, PlayerInstanceState state) {
            published = state;
        }
    };

    /**
     * Also registers a 60000 ms duration for the URL with the shadow metadata retriever, so
     * metadata lookups for it report a length.
     */
    private static MediaEntity media(String key, String url) {
        MediaEntity media = new MediaEntity();
        media.key = key;
        media.title = key;
        media.uri = url;
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        return media;
    }

    /**
     * Polls the condition and idles the main looper between tries so posted callbacks run; fails
     * after 30 real seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private void waitPlaying(final String url) throws Exception {
        // Every source must agree at once: the registry entry and the last published state are
        // both 2 for this URL, the controller is playing that URI, and the player is READY.
        waitFor(() -> state(url) == 2 && published != null && url.equals(published.getPath())
                && published.getState() == 2 && PlaybackController.INSTANCE.isPlaying()
                && Uri.parse(url).equals(PlaybackController.INSTANCE.getCurrentUri())
                && PlaybackController.INSTANCE.getPlayer().getPlaybackState() == Player.STATE_READY);
    }

    private static int state(String url) {
        return PlayerStateRegistry.INSTANCE.getState(url).getState();
    }

    @Test
    public void queuePlaysNextPrevPausesResumesAndStops() throws Exception {
        RuntimeEnvironment.getApplication();
        // Subscribed before anything plays, so the first published state is not missed.
        PlayerStateRegistry.INSTANCE.addObserver(observer);
        String a = "https://media.example.com/course/a.mp3";
        String b = "https://media.example.com/course/b.mp3";
        String c = "https://media.example.com/course/c.mp3";
        AudioManager audio = AudioManager.INSTANCE;
        audio.addAlbum(Arrays.asList(media("audio_1_1", a), media("audio_1_2", b), media("audio_1_3", c)));
        final List<Long> progress = new ArrayList<>();
        // Registered under this test object, the same key that is later passed to
        // removeProgressListener.
        PlaybackController.INSTANCE.addProgressListener(this, (position, buffered) -> progress.add(position));

        audio.playCurrent();
        waitPlaying(a);
        assertEquals("audio_1_1", audio.getCurrent().key);
        // Three clock seconds must move the position to at least 3000 ms, and at least one
        // progress callback must arrive.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        waitFor(() -> PlaybackController.INSTANCE.getPlayer().getCurrentPosition() >= 3000);
        waitFor(() -> !progress.isEmpty());

        audio.next();
        waitPlaying(b);
        assertEquals("audio_1_2", audio.getCurrent().key);
        assertEquals(1, audio.getIndex());
        // The new track starts at position 0 and does not carry over the previous track's
        // position.
        assertEquals(0, PlaybackController.INSTANCE.getPlayer().getCurrentPosition());

        audio.prev();
        waitPlaying(a);
        assertEquals("audio_1_1", audio.getCurrent().key);
        assertEquals(0, audio.getIndex());
        // Two more seconds give pause a position above zero to hold.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        waitFor(() -> PlaybackController.INSTANCE.getPlayer().getCurrentPosition() >= 2000);

        audio.pause();
        waitFor(() -> state(a) == 3);
        assertFalse(audio.isPlaying());
        long paused = PlaybackController.INSTANCE.getPlayer().getCurrentPosition();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // While paused, two clock seconds must leave the position exactly where it was.
        assertEquals(paused, PlaybackController.INSTANCE.getPlayer().getCurrentPosition());

        audio.resume();
        waitFor(() -> state(a) == 2);
        assertTrue(audio.isPlaying());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Playback continues from the paused point, so one more second must add at least 1000 ms
        // to it.
        waitFor(() -> PlaybackController.INSTANCE.getPlayer().getCurrentPosition() >= paused + 1000);

        audio.stop();
        // Stop counts as complete only when there is no current URI and the player is back to
        // IDLE; after that the queue reports no current item.
        waitFor(() -> PlaybackController.INSTANCE.getCurrentUri() == null
                && PlaybackController.INSTANCE.getPlayer().getPlaybackState() == Player.STATE_IDLE);
        assertNull(audio.getCurrent());
        assertFalse(audio.isPlaying());
        // The listeners are detached so these singletons carry nothing from this test into the
        // next one.
        PlaybackController.INSTANCE.removeProgressListener(this);
        PlayerStateRegistry.INSTANCE.removeObserver(observer);
    }
}
