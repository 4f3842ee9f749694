/*
 * startRecording opens the microphone, writes a WAV header with a zero length and starts a thread
 * that appends little-endian PCM samples to the file. stopRecording clears started, waits for that
 * thread to rewrite the header with the real data length, then releases the AudioRecord. started,
 * paused and volume are volatile because both the caller's thread and the recording thread use
 * them. Pause and resume only flip a flag the thread checks, so the file stays open the whole
 * time.
 */
package com.zalnera.android.media.voice.libmp3lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone (AudioRecord) into a file. The LAME MP3 encoder (libmp3lame, a native
 * library) can't be had here, so the file is a WAV of 16 kHz mono 16-bit PCM, which players read
 * as well.
 */
public class MP3Recorder {
    /**
     * Also written into the header, so it must match what AudioRecord is opened with.
     */
    private static final int SAMPLE_RATE = 16000;

    private final File file;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean started;
    private volatile boolean paused;
    private volatile int volume;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /**
     * Starts reading the microphone on a thread of its own; throws when the microphone can't be
     * opened (no permission, in use).
     */
    public void startRecording() throws IOException {
        // A second start while running does nothing, so the first thread and file stay in use.
        if (started) {
            return;
        }
        // getMinBufferSize returns a negative code on error, and taking the larger of it and 2048
        // bytes turns that into 2048.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            throw new IllegalStateException("无法录音，请检查录音权限");
        }
        final RandomAccessFile out = new RandomAccessFile(file, "rw");
        // Truncates an older file of the same name so no stale bytes stay after the new data.
        out.setLength(0);
        // Placeholder header so that the samples start at byte 44; the thread rewrites it with the
        // real length when it ends.
        writeWavHeader(out, SAMPLE_RATE, 1, 0);
        record.startRecording();
        audioRecord = record;
        paused = false;
        started = true;
        // The buffer size is in bytes and the buffer holds 16-bit samples, so it holds half as
        // many shorts as bytes.
        final short[] buffer = new short[Math.max(bufferSize, 2048) / 2];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(buffer, out);
            }
        }, "MP3Recorder");
        thread.start();
    }

    private void record(short[] buffer, RandomAccessFile out) {
        long dataLength = 0;
        try {
            byte[] bytes = new byte[buffer.length * 2];
            while (started) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative read is an error code, which ends recording and still leads to the
                // final header.
                if (read < 0) {
                    break;
                }
                // Samples read while paused are dropped, so paused audio leaves no gap in the
                // file; the volume keeps its last value.
                if (read == 0 || paused) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    // Low byte first, as WAV stores samples little-endian.
                    bytes[i * 2] = (byte) buffer[i];
                    bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
                    // The square is computed as an int, which at most 32768 * 32768 = 2^30 still
                    // fits, then summed in a long.
                    sum += buffer[i] * buffer[i];
                }
                // RMS of the block: samples 3 and -4 give sum 25, 25 / 2 = 12.5, and the square
                // root truncates to 3.
                volume = (int) Math.sqrt(sum / (double) read);
                out.write(bytes, 0, read * 2);
                dataLength += read * 2;
            }
            // Reached only when no write failed; after an IOException the header keeps its length
            // of 0.
            writeWavHeader(out, SAMPLE_RATE, 1, dataLength);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public boolean isRecording() {
        // False while paused, even though the thread and microphone are still running.
        return started && !paused;
    }

    /** The loudness (RMS amplitude, 0..32767) of the last samples read. */
    public int getVolume() {
        return volume;
    }

    public void pauseRecording() {
        paused = true;
    }

    public void resumeRecording() {
        paused = false;
    }

    /** Stops and waits until the file is complete. */
    public void stopRecording() {
        if (!started) {
            return;
        }
        // Ends the thread's loop; join then waits for the final header, so the file is complete
        // and the AudioRecord is no longer read before stop and release.
        started = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; stop and release still follow.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /** Writes the 44-byte header of a PCM WAV file at the start of out. */
    public static void writeWavHeader(RandomAccessFile out, int sampleRate, int channels, long dataLength)
            throws IOException {
        // Bytes per second at 16 bits a sample: 16000 Hz mono gives 32000.
        int byteRate = sampleRate * channels * 2;
        out.seek(0);
        // RandomAccessFile writes numbers big-endian, so every field goes through reverseBytes to
        // come out little-endian, as WAV needs.
        out.writeBytes("RIFF");
        // The RIFF size counts everything after its own 8 bytes, that is the 36 header bytes that
        // follow plus the data: one second at 32000 bytes gives 32036.
        out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        // Format 1 is uncompressed PCM; 16 before it is the size of this format chunk.
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) channels));
        out.writeInt(Integer.reverseBytes(sampleRate));
        out.writeInt(Integer.reverseBytes(byteRate));
        // Block align is one sample frame, 2 bytes per channel; then 16 bits per sample.
        out.writeShort(Short.reverseBytes((short) (channels * 2)));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes((int) dataLength));
    }
}
