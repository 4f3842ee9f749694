/*
 * Runs both voice services inside Robolectric. The recording test feeds the shadow AudioRecord a
 * generated tone at real-time pace and drives WitsRecordService through its binder for about 1.3
 * s. It then checks the listener callbacks, the toasts and the WAV header of the written file. The
 * playback test registers MediaPlayer info for a local file and delivers WitsVoiceService's
 * intents one at a time through the ServiceController. It follows the shadow player's state and
 * the VoiceListener events.
 */
package com.zalnera.android.media.voice;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalnera.android.media.voice.libmp3lame.MP3RecordHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WitsRecordService records the (Robolectric) microphone into the file it reports; WitsVoiceService
 * plays a file through MediaPlayer on its intent actions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceServicesTest {

    @After
    public void tearDown() {
        // Clears the microphone source set by the recording test so that it cannot feed later
        // tests.
        ShadowAudioRecord.clearSource();
    }

    /** A 440 Hz tone at 16 kHz, read at the pace a microphone gives it. */
    private static class ToneSource implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample index carried across reads, so the sine wave continues without a jump between
         * buffers.
         */
        private long n;

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, n++) {
                // An amplitude of 8000 keeps every sample well inside short range; at 16 kHz, one
                // 440 Hz period spans about 36.4 samples.
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
            }
            try {
                // Sleeps for the time the buffer lasts, so 1600 samples take 100 ms; durations
                // measured by clock then match the amount of data.
                Thread.sleep(size * 1000L / 16000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so that the reading thread can still see it.
                Thread.currentThread().interrupt();
            }
            // Always reports the whole request as read.
            return size;
        }
    }

    /**
     * Waits for wall-clock time while draining the main looper every 10 ms, so callbacks posted
     * from the recording thread run during the wait.
     */
    private static void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void recordServiceRecordsTheMicrophoneIntoTheFileItReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioRecord.setSource(new ToneSource());
        ServiceController<WitsRecordService> controller = Robolectric.buildService(WitsRecordService.class).create();
        // Calls onBind directly to get the binder, with no bindService round trip.
        WitsRecordService.RecordBinder binder = (WitsRecordService.RecordBinder) controller.get().onBind(new Intent());
        final List<Integer> volumes = new ArrayList<>();
        final List<String> finished = new ArrayList<>();
        // A one-element array, so that the anonymous listener can store the duration.
        final double[] duration = new double[1];
        binder.setRecordingListener(new MP3RecordHelper.RecordingListener() {
            @Override
            public void refreshRecordInfo(double seconds, int volume) {
                volumes.add(volume);
            }

            @Override
            public void recordFinish(boolean canceled, String filePath, double audioDuration) {
                assertFalse(canceled);
                finished.add(filePath);
                duration[0] = audioDuration;
            }

            @Override
            public void onError() {
            }
        });
        File dir = new File(app.getFilesDir(), "record");

        // Records into dir under the file name "1042".
        binder.startRecord(dir.getPath(), "1042");
        assertEquals("开始录音!", ShadowToast.getTextOfLatestToast());
        // 1.3 s of input is enough for the duration of at least 1.0 s and the at least 32000 data
        // bytes (16000 samples/s × 2 bytes × 1 s) checked below.
        runFor(1300);
        binder.stopRecord();
        // Drains the finish callback and the stop toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("停止录音!", ShadowToast.getTextOfLatestToast());
        File file = new File(dir, "1042");
        assertEquals(file.getPath(), finished.get(0));
        assertTrue(duration[0] >= 1.0);
        assertFalse(volumes.isEmpty());
        // The last reported volume must reflect the loud tone, above 1000.
        assertTrue(volumes.get(volumes.size() - 1) > 1000);
        // a 16 kHz mono 16-bit WAV holding about the recorded time
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
            assertEquals("WAVE", new String(header, 8, 4, "US-ASCII"));
            // Bytes 40 to 43 of a canonical 44-byte WAV header hold the data chunk size,
            // little-endian; masking each byte with 0xff prevents sign extension.
            int dataLength = (header[40] & 0xff) | (header[41] & 0xff) << 8 | (header[42] & 0xff) << 16 | (header[43] & 0xff) << 24;
            // The size in the header must equal the bytes after the header, so the header was
            // written after the last sample.
            assertEquals(file.length() - 44, dataLength);
            assertTrue(dataLength >= 32000);
        }
        // A second stop with nothing recording only shows a toast.
        binder.stopRecord();
        assertEquals("当前没有录音!", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    @Test
    public void voiceServicePlaysAFileOnItsIntentActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiClient.setBaseUrl("http://localhost/");
        File file = new File(app.getFilesDir(), "record/2048");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 4 KB of zeros; the shadow player never decodes the content and uses the MediaInfo
            // registered below instead.
            out.write(new byte[4096]);
        }
        // Registers the path with a 3000 ms duration and a 0 ms preparation delay, so prepare
        // completes at once and playback ends after 3 s of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures every player the service creates; only the first is read, and the later plays
        // are checked on that same player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        final List<String> events = new ArrayList<>();
        // The listener key is the "voice_local" prefix plus the path, and the same string is
        // passed as the voice id in every play intent.
        String voiceId = "voice_local" + file.getPath();
        VoiceListenerCenter.registerListener(voiceId, new VoiceListener() {
            public void onPreparing(String id) { events.add("preparing"); }
            public void onStart(String id) { events.add("start"); }
            public void onPlaying(String id, int progress) { events.add("playing " + progress); }
            public void onFinish(String id) { events.add("finish"); }
            public void onError(String id) { events.add("error"); }
            public void onPause(String id) { events.add("pause"); }
        });

        // startVoice only records a service intent; the controller is then built with that intent,
        // and startCommand delivers it as the system would.
        WitsVoiceService.startVoice(app, WitsVoiceService.ACTION_PLAY_VOICE, voiceId, file.getPath(), -1);
        ServiceController<WitsVoiceService> controller =
                Robolectric.buildService(WitsVoiceService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = players.get(0);
        // a call the player's state does not allow fails as on a device
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(Arrays.asList("preparing", "start"), events.subList(0, 2));
        // 1.6 s of looper time lets progress updates post, and at least one of them reports
        // progress 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(events.contains("playing 1"));

        WitsVoiceService.sendAction(app, WitsVoiceService.ACTION_PAUSE_VOICE);
        // Each action intent is delivered with its own start id, from 2 to 5.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals("pause", events.get(events.size() - 1));

        // Playing the same voice after the pause must put the same player back into STARTED.
        WitsVoiceService.startVoice(app, WitsVoiceService.ACTION_PLAY_VOICE, voiceId, file.getPath(), -1);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // stopped, the same voice plays again
        WitsVoiceService.sendAction(app, WitsVoiceService.ACTION_STOP_VOICE);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 4);
        WitsVoiceService.startVoice(app, WitsVoiceService.ACTION_PLAY_VOICE, voiceId, file.getPath(), -1);
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // 3 s covers the 3000 ms duration, so the finish event arrives last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("finish", events.get(events.size() - 1));
        controller.destroy();
        // The create listener is static, so it is cleared for other tests.
        ShadowMediaPlayer.setCreateListener(null);
    }
}
