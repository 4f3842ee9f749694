/*
 * Wraps an MP3Recorder in a start, pause, save and release API, and reports progress to a
 * RecordingListener through a Handler. stardRecord creates the output file and stores an
 * AudioRecordBean holding the recorder in mRecorder. It then starts the recorder and launches a
 * counting thread. That thread adds 0.1 s every 100 ms while recording and posts RECORD_RUNNING
 * messages carrying duration and volume. saveRecord stops the recorder, clears mRecorder so the
 * counting thread ends, and posts RECORD_FINISH with the path and duration, while a failed start
 * posts RECORD_ERROR.
 */
package com.zalnera.android.media.voice.libmp3lame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.media.voice.RecordPermissionException;

import java.io.File;
import java.io.IOException;

import unnamed.FileUtils;

public class MP3RecordHelper {

    /**
     * Bundle keys shared by the messages built in the counting thread and saveRecord and the
     * methods that read them back.
     */
    private static final String EXTRA_CANCELED = "cancel";
    private static final String EXTRA_DURATION = "audioDuration";
    private static final String EXTRA_FILEPATH = "filePath";
    private static final String EXTRA_VOLUME = "volume";

    /**
     * Values for Message.what; handleMessage ignores any other value.
     */
    private static final int RECORD_ERROR = -1;
    private static final int RECORD_FINISH = 0;
    private static final int RECORD_RUNNING = 1;

    /**
     * Volatile because the counting thread reads it from another thread and compares it by
     * identity to notice that it was cleared or replaced.
     */
    private volatile AudioRecordBean mRecorder;
    private int volume;
    /**
     * Static, so every instance shares one value. While recording it holds whole seconds: after 25
     * ticks the tenth-second total is close to 2.5 and intValue truncates it to 2.0. saveRecord
     * later stores the untruncated total instead.
     */
    private static double audioDuration;
    private String filePath = "";
    private String fileName = "";
    private Runnable mCountTime = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms until saveRecord or release sets mRecorder to null, or a new
            // recording replaces it, which ends the thread.
            AudioRecordBean recorder = mRecorder;
            while(recorder != null && recorder == mRecorder){
                try {
                    Thread.sleep(100);
                    // Re-checks identity after sleeping so a recorder cleared or replaced
                    // meanwhile gets no extra tick, and checks isRecording so time is only counted
                    // while the recorder reports recording.
                    if (recorder == mRecorder && recorder.getmRecorder().isRecording()) {
                        //计时0.1秒
                        recorder.setRecordSeconds(recorder.getRecordSeconds()+0.1);
                        //录音时长（秒）
                        audioDuration = Double.valueOf(recorder.getRecordSeconds()).intValue();
                        //录音音量
                        volume = recorder.getmRecorder().getVolume();

                        // The handler is null after a successful release(), so no progress message
                        // is posted then.
                        if (recordHandler != null) {
                            Message voiceMsg = Message.obtain();
                            voiceMsg.what = RECORD_RUNNING;
                            Bundle recordData = new Bundle();
                            recordData.putDouble(EXTRA_DURATION, audioDuration);
                            recordData.putInt(EXTRA_VOLUME, volume);
                            voiceMsg.setData(recordData);
                            recordHandler.sendMessage(voiceMsg);
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    };

    private RecordingListener recordingListener;

    /**
     * Constructed without a Looper, so it binds to the Looper of the thread that creates this
     * helper, and every listener callback runs on that thread.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive before setRecordingListener is called are logged and dropped,
            // not queued.
            if (recordingListener == null) {
                Logger.e("MP3RecordHelper", "recordingListener is null , please use setRecordingListener(RecordingListener recordingListener)");
                return;
            }
            switch (msg.what) {
                case RECORD_ERROR:
                    recordingListener.onError();
                    break;
                case RECORD_FINISH:
                    onRecordFinish(msg.getData());
                    break;
                case RECORD_RUNNING:
                    onRecording(msg.getData());
                    break;
            }
        }
    };

    /**
     * 录音状态回调
     */
    public interface RecordingListener {

        /**
         * 录音采样回调
         * @param duration 录音时长
         * @param volume 录音音量
         */
        void refreshRecordInfo(double duration, int volume);

        /**
         * 录音完成回调
         * @param canceled 录音是否取消
         * @param filePath
         * @param audioDuration
         */
        void recordFinish(boolean canceled, String filePath, double audioDuration);

        /**
         * 录音异常
         */
        void onError();
    }

    /**
     * Missing keys fall back to not canceled and zero duration; the path comes back null if
     * absent.
     */
    private void onRecordFinish(Bundle bundle) {
        if (bundle == null) {
            Logger.e("MP3RecordHelper", "internal error, recording callback data is null");
            return;
        }

        boolean canceled = bundle.getBoolean(EXTRA_CANCELED, false);
        String filePath = bundle.getString(EXTRA_FILEPATH);
        double audioDuration = bundle.getDouble(EXTRA_DURATION, 0);
        recordingListener.recordFinish(canceled, filePath, audioDuration);
    }

    private void onRecording(Bundle data) {
        if (data == null) {
            Logger.e("MP3RecordHelper", "internal error, recording callback data is null");
            return;
        }

        double audioDuration = data.getDouble(EXTRA_DURATION, 0);
        int volume = data.getInt(EXTRA_VOLUME, 0);
        recordingListener.refreshRecordInfo(audioDuration, volume);
    }

    /**
     * Truncated seconds while recording, fractional total after saveRecord.
     */
    public double getAudioDuration() {
        return audioDuration;
    }

    public String getFilePath() {
        return new File(filePath, fileName).getPath();
    }

    public int getVolume() {
        return volume;
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        // Acts as a toggle: when the recorder is not recording it is resumed, so a second call
        // undoes the first.
        if (mRecorder != null) {
            if (mRecorder.getmRecorder().isRecording()) {
                mRecorder.getmRecorder().pauseRecording();
            } else {
                mRecorder.getmRecorder().resumeRecording();
            }
        }
    }

    /**
     * 录音异常时，释放当前录音资源
     */
    public void release() {
        if (mRecorder == null) {
            return;
        }
        // Clearing mRecorder ends the counting thread. Clearing recordHandler means this instance
        // posts no further messages, including those from any later start.
        try {
            mRecorder.getmRecorder().stopRecording();
            mRecorder = null;
            recordHandler = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mRecorder = null;
        }
    }

    /**
     * 录音成功后，保存文件
     */
    public void saveRecord() {
        // Stopping first makes isRecording false, so the counting thread adds no tick between
        // reading the seconds and clearing mRecorder.
        if (mRecorder != null) {
            mRecorder.getmRecorder().stopRecording();
            String endTime = LameTimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
            mRecorder.setEndTime(endTime);
            audioDuration = mRecorder.getRecordSeconds();
            mRecorder.getmRecorder().isRecording();
            mRecorder = null;
            if (recordHandler != null) {
                Message voiceMsg = Message.obtain();
                voiceMsg.what = RECORD_FINISH;
                Bundle recordData = new Bundle();
                recordData.putBoolean(EXTRA_CANCELED, false);
                // Built from the directory and name stored by the last stardRecord call.
                recordData.putString(EXTRA_FILEPATH, getFilePath());
                recordData.putDouble(EXTRA_DURATION, audioDuration);
                voiceMsg.setData(recordData);
                recordHandler.sendMessage(voiceMsg);
            }
        }
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    /**
     * 开始录音
     * @param filePath 录音保存路径
     * @param fileName 录音保存文件名
     * @return 开启录音结果
     * @throws IOException
     */
    public boolean stardRecord(String filePath, String fileName) throws IOException, RecordPermissionException {
        // Only an active recording blocks a new start; otherwise the existing recorder is
        // released and replaced.
        if (mRecorder != null && mRecorder.getmRecorder().isRecording()) {
            return false;
        }
        // A recorder that is not recording is stopped and released before being replaced. A stop
        // failure is only logged so that release still runs.
        if (mRecorder != null) {
            try {
                mRecorder.getmRecorder().stopRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mRecorder.release();
        }
        // Stored before the file is created, so getFilePath points at the new target even if
        // creation throws.
        this.filePath = filePath;
        this.fileName = fileName;

        FileUtils.createDirs(filePath, fileName);
        File file = FileUtils.createFile(filePath, fileName);
        String beginTime = LameTimeUtils.getCurrentTimeInString("yyyy-MM-dd HH:mm:ss");
        mRecorder = new AudioRecordBean();
        mRecorder.setmRecorder(new MP3Recorder(file));
        mRecorder.setFilePath(file.getPath());
        mRecorder.setRecordSeconds(0);
        mRecorder.setBeginTime(beginTime);
        //开始录音
        try {
            mRecorder.getmRecorder().startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (recordHandler != null) {
                recordHandler.sendEmptyMessage(RECORD_ERROR);
            }
            mRecorder.release();
            mRecorder = null;
            throw new RecordPermissionException(e.getMessage());
        }
        // Each start runs a new counting thread; a thread from an earlier start sees that
        // mRecorder changed and ends.
        new Thread(mCountTime).start();
        return true;
    }

    public boolean stopRecord() {
        // Returns false and leaves the recorder as is unless it is recording, so a recorder that
        // is not recording is not saved here.
        if (mRecorder != null && mRecorder.getmRecorder().isRecording()) {
            saveRecord();
            return true;
        }
        return false;
    }
}
