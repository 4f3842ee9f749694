/*
 * Plays one voice clip at a time through one shared MediaPlayer and reports status codes and
 * position to one listener. The id-based play maps an id to a URL through a static LruCache,
 * caching local ids as given or fetching file records from the API and caching the first URL, then
 * calls the URL-based play. That play either restarts the loaded URL in place or resets and
 * prepares a new one. The prepared callback starts playback, and a Handler loop then reports
 * position every 500 ms until stop, pause, completion or error. Set a listener before any status
 * change, since changeStatus calls it unconditionally.
 */
package com.zalnera.android.media.voice.libmp3lame;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.zalnera.android.basic.bean.QiniuFile;
import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.network.entity.EntitySubscriber;

import java.io.IOException;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.RequestTransformer;
import unnamed.ToastUtil;

public class VoicePlayerHelper {

    public static final int EXTRA_REFRESH_PROGRESS = 1;

    private static VoicePlayerHelper instance;
    private MediaPlayer   player;
    /**
     * Start position for the next seek: values under 1000 are seconds, others are milliseconds.
     * Only the play methods and resets to 0 change it, so pausing does not record where playback
     * stopped.
     */
    private int           currentProgress;
    /**
     * URL currently set on the player, or empty once it is reset; play compares against it to skip
     * preparing the same URL again.
     */
    private String        voiceUrl = "";
    private VoicePlayerListener playerListener;
    /**
     * Bound to the looper of the thread that creates the singleton. Each tick reports the position
     * and reposts itself 500 ms later, so the loop runs until the message is removed.
     */
    private Handler refreshProgressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == EXTRA_REFRESH_PROGRESS) {
                changeStatus(3);
                sendEmptyMessageDelayed(EXTRA_REFRESH_PROGRESS, 500);
            }
        }

    };
    private String voiceId;

    public static VoicePlayerHelper getInstance() {
        if (instance == null) {
            synchronized (VoicePlayerHelper.class) {
                if (instance == null) {
                    instance = new VoicePlayerHelper();
                    api = ApiClient.create(ApiService.class);
                }
            }
        }

        return instance;
    }

    private void startRefreshProgress() {
        // Removing any pending tick first keeps a single loop running. The tick is sent at once,
        // so the first position arrives without delay.
        refreshProgressHandler.removeMessages(EXTRA_REFRESH_PROGRESS);
        refreshProgressHandler.sendEmptyMessage(EXTRA_REFRESH_PROGRESS);
        Logger.debug("VoicePlayerHelper","startRefreshProgress");
    }

    private void stopRefreshProgress() {
        if (!refreshProgressHandler.hasMessages(EXTRA_REFRESH_PROGRESS)) {
            return;
        }
        refreshProgressHandler.removeMessages(EXTRA_REFRESH_PROGRESS);
        Logger.debug("VoicePlayerHelper","stopRefreshProgress");
    }

    /**
     * Code 3 goes to refreshProgress with the position in seconds. Codes 0, 1, 2, 4 and 5 go to
     * refreshPlayStatu with the same code, and any other value does nothing.
     */
    public void changeStatus(int status) {
        switch (status) {
            case 0://停止
                stopRefreshProgress();
                playerListener.refreshPlayStatu(0, voiceId);
                break;
            case 1://准备播放并加载音频
                playerListener.refreshPlayStatu(1, voiceId);
                break;
            case 2://开始播放
                playerListener.refreshPlayStatu(2, voiceId);
                startRefreshProgress();
                break;
            case 3://播放中
                playerListener.refreshProgress(getCurrentPosition(), voiceId);
                break;
            case 4://暂停
                playerListener.refreshPlayStatu(4, voiceId);
                stopRefreshProgress();
                break;
            case 5://播放错误
                stopRefreshProgress();
                playerListener.refreshPlayStatu(5, voiceId);
                // Dropping the cached URL makes the next play of this id resolve it again.
                if (voiceId != null) {
                    mediaCache.remove(voiceId);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Whole seconds, truncated, so 2750 ms gives 2. Returns 0 if the player is null or the call
     * throws.
     */
    public int getCurrentPosition() {
        try {
            return player.getCurrentPosition() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getDuration() {
        try {
            return player.getDuration() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void initPlayer() {
        player = new MediaPlayer();
        // The player is paused at the start instead of stopped, so voiceUrl stays set and the next
        // play of the same URL seeks and starts without preparing again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                VoicePlayerHelper.this.changeStatus(0);
                VoicePlayerHelper.this.currentProgress = 0;
                VoicePlayerHelper.this.seekTo(currentProgress);
                mp.pause();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reset returns the player to idle, and clearing voiceUrl forces setDataSource on
                // the next play. Returning true marks the error handled, so the completion
                // listener is not called.
                mp.reset();
                VoicePlayerHelper.this.voiceUrl = "";
                VoicePlayerHelper.this.currentProgress = 0;
                VoicePlayerHelper.this.changeStatus(5);
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Progress 30 becomes 30000 ms, while 1500 stays 1500 ms.
                mp.seekTo(currentProgress < 1000? currentProgress*1000:currentProgress);
                mp.start();
                VoicePlayerHelper.this.changeStatus(2);
            }
        });
    }

    /**
     * Status 4 stops the loop. currentProgress is not updated, so to resume, pass
     * getCurrentPosition() to play; with -1 it seeks back to the last given progress.
     */
    public void pause() {
        if (player != null) {
            player.pause();
            changeStatus(4);
        }
    }

    /**
     * @param url 音频地址
     * @param progress 播放进度，小于1000时按秒计
     */
    public void play(String url, int progress) {
        if (progress >= 0) {
            currentProgress = progress;
        }
        if (player == null) {
            initPlayer();
        }
        stopRefreshProgress();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("音频地址错误");
            return;
        }
        // The same URL means the player is already prepared, so it seeks and starts directly.
        if (voiceUrl.equals(url)) {
            player.seekTo(currentProgress<1000? currentProgress*1000:currentProgress);
            player.start();
            changeStatus(2);
        } else {
            //切换音频时先停止播放原音频
            if (!TextUtils.isEmpty(voiceUrl)) {
                // setDataSource needs the idle state. After stop, after an error or on a fresh
                // player, voiceUrl is empty and the player is already idle.
                player.reset();
            }
            voiceUrl = url;

            try {
                player.setDataSource(url);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.show("音频加载失败");
                voiceUrl = "";
                changeStatus(0);
            }
        }
    }

    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
            voiceUrl = "";
            currentProgress = 0;
        }
    }

    public void seekTo(int progress) {
        player.seekTo(progress<1000? progress*1000:progress);
    }

    public void setPlayerListener(VoicePlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void stop() {
        if (player != null) {
            stopRefreshProgress();
            player.stop();
            player.reset();
            voiceUrl = "";
            currentProgress = 0;
            changeStatus(0);
        }
    }

    public interface VoicePlayerListener {

        void refreshProgress(int duration, String voiceId);

        void refreshPlayStatu(int status, String voiceId);
    }

    private static ApiService    api;
    /**
     * The default entry size is 1, so this holds up to 102,400 id-to-URL entries; release does not
     * clear it.
     */
    private static LruCache<String, String> mediaCache = new LruCache<>(100 * 1024);

    public void play(final String voice_id, String url, int progress) {
        if (progress >= 0) {
            currentProgress = progress;
        }
        if (player == null) {
            initPlayer();
        }
        voiceId = voice_id;

        if (mediaCache.get(voice_id) != null) {
            play(mediaCache.get(voice_id), progress);
        } else {
            if (voice_id.startsWith("voice_local")) {
                changeStatus(1);
                mediaCache.put(voice_id, url);
                play(url, progress);
            } else {
                changeStatus(1);
                // The request's first record has its URL cached and played. An empty or null list
                // plays nothing and leaves the status at 1.
                QiniuFile.QiniuBody body = QiniuFile.genQiniuBody(null, url);
                api.getQiniuFiles(body)
                    .compose(new RequestTransformer())
                    .subscribe(new EntitySubscriber<List<QiniuFile>>() {
                        public void onNext(List<QiniuFile> qiniuFileList) {
                            if (qiniuFileList != null && !qiniuFileList.isEmpty()) {
                                QiniuFile qiniuFile = qiniuFileList.get(0);
                                mediaCache.put(voice_id, qiniuFile.url);
                                play(qiniuFile.url, progress);
                            }
                        }
                    });
            }
        }
    }
}
