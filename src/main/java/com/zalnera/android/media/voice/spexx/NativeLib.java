/*
 * startRecording and playRecording each run a blocking loop on the calling thread, and another
 * thread ends it by clearing the recording or playing flag through stopRecording or stopPlaying.
 * The recorded file is headerless little-endian 16-bit PCM. encode puts a 44-byte header written
 * by MP3Recorder.writeWavHeader in front of such PCM, and decode strips those 44 bytes again.
 * Every method prints IOExceptions instead of throwing them, so a caller can't tell that a file
 * step failed.
 */
package com.zalnera.android.media.voice.spexx;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.zalnera.android.media.voice.libmp3lame.MP3Recorder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Records and plays raw 16-bit PCM and codes it. The Speex / OpenSL ES native library it stood for
 * can't be had here, so this is plain Java over AudioRecord and AudioTrack, and the "speex" file is
 * a WAV holding the PCM uncompressed. Recording and playing block the calling thread until stopped.
 */
public class NativeLib {
    /**
     * The size of the header that MP3Recorder.writeWavHeader writes, used by encode to leave room
     * for it and by decode to skip it.
     */
    private static final int WAV_HEADER = 44;

    /**
     * Volatile because one thread loops on them while another clears them to stop the loop.
     */
    private volatile boolean recording;
    private volatile boolean playing;

    public boolean isRecording() {
        return recording;
    }

    /**
     * Setting false stops a running startRecording just as stopRecording does; startRecording sets
     * it true by itself.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Writes the microphone's PCM to path, frame by frame, until stopRecording. */
    public void startRecording(int sampleRate, int frameMs, int channels, String path) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // Samples per frame: 8000 Hz, 20 ms and 1 channel give 8000 * 20 * 1 / 1000 = 160 shorts,
        // 320 bytes.
        short[] frame = new short[sampleRate * frameMs * channels / 1000];
        // At least one frame's bytes, so a whole frame fits in the AudioRecord buffer.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT), frame.length * 2);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // When the microphone can't be opened, the method returns at once, creating no file and
        // leaving recording false.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return;
        }
        recording = true;
        try (OutputStream out = new FileOutputStream(path)) {
            record.startRecording();
            byte[] bytes = new byte[frame.length * 2];
            while (recording) {
                int read = record.read(frame, 0, frame.length);
                if (read < 0) {
                    break;
                }
                for (int i = 0; i < read; i++) {
                    // Low byte first, so the file is little-endian PCM, as playRecording and
                    // encode read it.
                    bytes[i * 2] = (byte) frame[i];
                    bytes[i * 2 + 1] = (byte) (frame[i] >> 8);
                }
                out.write(bytes, 0, read * 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared in every case, so isRecording turns false once the loop ends, whether
            // stopped, failed or read in error.
            recording = false;
            record.stop();
            record.release();
        }
    }

    public void stopRecording() {
        recording = false;
    }

    /** Plays the PCM of path until its end or stopPlaying. */
    public void playRecording(int sampleRate, int frameMs, int channels, String path) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // The frame is in bytes here: 8000 Hz, 20 ms, mono gives 160 samples, 320 bytes.
        byte[] frame = new byte[sampleRate * frameMs * channels / 1000 * 2];
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT), frame.length);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        playing = true;
        try (InputStream in = new FileInputStream(path)) {
            track.play();
            int read;
            // Plays bytes as they are, so the file must hold headerless PCM in this rate and
            // channel count. In stream mode write blocks until the track takes the data, which
            // paces the loop to playback speed.
            while (playing && (read = in.read(frame)) > 0) {
                track.write(frame, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared in every case, so isPlaying turns false at the end of the file as well as
            // after stopPlaying.
            playing = false;
            track.stop();
            track.release();
        }
    }

    public void stopPlaying() {
        playing = false;
    }

    /** PCM file in, WAV file (SpeexConstants' rate and channels) out. */
    public void encode(String inputPath, String outputPath) {
        try (InputStream in = new FileInputStream(inputPath);
             RandomAccessFile out = new RandomAccessFile(outputPath, "rw")) {
            out.setLength(0);
            // Leaves the first 44 bytes for the header, which can be written only once the data
            // length is known.
            out.seek(WAV_HEADER);
            long length = copy(in, out);
            // The header declares SpeexConstants' rate and channels, not the ones the PCM was
            // recorded with, so both must agree for the WAV to play right. For 64000 bytes of data
            // it states 64000 and a RIFF size of 64036.
            MP3Recorder.writeWavHeader(out, SpeexConstants.SAMPLE_RATE, SpeexConstants.CHANNELS, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** WAV file in, its PCM out. */
    public void decode(String inputPath, String outputPath) {
        try (InputStream in = new FileInputStream(inputPath);
             RandomAccessFile out = new RandomAccessFile(outputPath, "rw")) {
            // Emptied first so that a shorter output doesn't keep the tail of an older file.
            out.setLength(0);
            // Copies only when skip reports all 44 header bytes passed; otherwise the output stays
            // empty.
            if (in.skip(WAV_HEADER) == WAV_HEADER) {
                copy(in, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies until end of stream and returns the byte count, which encode writes into the header.
     */
    private static long copy(InputStream in, RandomAccessFile out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
