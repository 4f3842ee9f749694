/*
 * A compound view for one audio clip: a play/pause icon, a loading spinner, a seek bar, a duration
 * label and a delete button. It listens for voice-service events as a VoiceListener and mirrors
 * them. onPreparing shows the spinner; onStart, onPause, onFinish and onError swap the icon and
 * the playing flag; onPlaying moves the seek bar. setAudio registers the view under the key path
 * plus the context's string form. The play button and seek gestures send WitsVoiceService actions
 * with that same key. While the user drags, the tracking flag stops incoming progress from moving
 * the bar, and a popup shows the time at the thumb.
 */
package com.zalnera.social.ui.post;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.basic.logger.Logger;
import com.zalnera.android.basic.widget.IconView;
import com.zalnera.android.basic.widget.SeekBarCompat;
import com.zalnera.android.media.voice.VoiceListener;
import com.zalnera.android.media.voice.VoiceListenerCenter;
import com.zalnera.android.media.voice.WitsVoiceService;
import com.zalnera.android.media.voice.libmp3lame.LameTimeUtils;
import com.zalnera.social.R;
import com.zalnera.social.ui.topic.view.TopicTimePopup;

public class RecordItemView extends RelativeLayout implements VoiceListener {
    private TextView       timeView;
    private IconView       playButton;
    private SeekBarCompat  seekBar;
    private ProgressBar    loadingView;

    /**
     * Seek bar maximum and denominator of both offset calculations; set through setDuration and
     * shown via formatSeconds.
     */
    private int            duration;
    /**
     * Last known position, from playback or a finished drag; play clicks resume from it.
     */
    private int            progress;
    private boolean        voiceEnabled = true;

    private String         audioPath;
    private String         audioName;
    /**
     * When set and intercept() returns true, play clicks are swallowed before any other check.
     */
    public PlayInterceptor playInterceptor;

    private boolean        playing;
    private TopicTimePopup progressPopup;

    /**
     * True between start and stop of a drag; setProgress still stores the value but leaves the bar
     * under the finger.
     */
    private boolean        tracking;
    private TextView       deleteView;

    public RecordItemView(Context context) {
        this(context, null);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Maps progress to the thumb centre in pixels: width 300, thumb 20, progress 30 of duration 60
     * gives 0.5 × 280 + 10 = 150.
     */
    public int getProgressOffsetX() {
        return (int) (progress * 1f / duration * (seekBar.getWidth() - seekBar.getThumbSize())
                    + seekBar.getThumbSize() / 2);
    }

    public void setDuration(int dur) {
        // The max is set before the field and label so the bar can hold positions up to the new
        // duration.
        seekBar.setMax(dur);
        duration = dur;
        updateTime(dur);
    }

    public void setOnDeleteListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void setPlayInterceptor(PlayInterceptor interceptor) {
        playInterceptor = interceptor;
    }

    public void setPlayStatus(boolean isPlaying) {
        // Both branches show the button and hide the spinner, undoing showLoading; only the icon
        // text differs.
        if (isPlaying) {
            playButton.setText(getResources().getString(R.string.icon_pause));
            playButton.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        } else {
            playButton.setText(getResources().getString(R.string.icon_play));
            playButton.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        }
    }

    public void setProgress(int pos) {
        progress = pos;
        if (null != seekBar && !tracking) {
            seekBar.setProgress(pos);
            Logger.debug("refreshProgress", "SeekBar  " + pos);
        }
    }

    public void setVoiceEnable(boolean enable) {
        voiceEnabled = enable;
        seekBar.setEnabled(enable);
    }

    public RecordItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Created after initViews; the seek listener reads it once a drag begins.
        progressPopup = new TopicTimePopup(context);
    }

    public void updateTime(int duration) {
        timeView.setText(LameTimeUtils.formatSeconds(duration));
    }

    @Override
    public void onPreparing(String voiceId) {
        showLoading();
    }

    @Override
    public void onStart(String voiceId) {
        setPlayStatus(true);
        playing = true;
    }

    public void startPlayback(String path) {
        // The context's string form is appended, so the same path in another Activity gives a
        // different key; the cast needs a FragmentActivity host.
        VoiceListenerCenter.registerListener(path + getContext(), this);
        WitsVoiceService.pauseOnDetach((FragmentActivity) getContext());
    }

    public void releaseVoice(String audioPath) {
        // Must receive the same path given to setAudio, or the listener stays registered.
        VoiceListenerCenter.unregisterListener(audioPath + getContext());
    }

    public void setAudio(String audioPath, String audioName) {
        this.audioPath = audioPath;
        this.audioName = audioName;
        // An empty or null path skips registration, and the play button then ignores clicks.
        if (!TextUtils.isEmpty(this.audioPath)) {
            startPlayback(this.audioPath);
        }
    }

    @Override
    public void onPause(String voiceId) {
        setPlayStatus(false);
        playing = false;
    }

    public void initViews(Context context) {
        inflate(context, R.layout.record_item_view, this);

        timeView = (TextView) findViewById(R.id.time_view);
        playButton = (IconView) findViewById(R.id.btn_play);
        deleteView = (TextView) findViewById(R.id.btn_delete);
        seekBar = (SeekBarCompat) findViewById(R.id.voice_seek);
        loadingView = (ProgressBar) findViewById(R.id.loading_voice);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != playInterceptor && playInterceptor.intercept()) {
                    return;
                }
                if (TextUtils.isEmpty(audioPath)) {
                    return;
                }
                // Toggles on the playing flag, which only the service callbacks change.
                if (playing) {
                    WitsVoiceService.sendAction(getContext(),
                            "com.zalnera.android.media.voice:VoiceService_Action_PauseVoice");
                } else {
                    // Starts from the stored progress, so a paused clip resumes where it stopped.
                    WitsVoiceService.startVoice(getContext(),
                            "com.zalnera.android.media.voice:VoiceService_Action_PlayVoice", audioPath + getContext(),
                            audioName, progress);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {

                // The popup is shown only between start and stop of tracking, so this path runs
                // only for drags.
                if (progressPopup != null && progressPopup.isPopupShowing()) {
                    if (progress < 0)
                        return;
                    progressPopup.updatePosition(RecordItemView.this.seekBar, calculateOffsetX(progress));
                    progressPopup.setHighlightText(LameTimeUtils.formatSeconds(progress),
                            "/" + LameTimeUtils.formatSeconds(getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                // Uses the stored progress field, not the bar's value, to place the popup where
                // the thumb sat when the drag began.
                progressPopup.showAt(RecordItemView.this.seekBar, calculateOffsetX(progress));
                progressPopup.setHighlightText(LameTimeUtils.formatSeconds(progress),
                        "/" + LameTimeUtils.formatSeconds(getDuration()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                progressPopup.dismiss();
                // Seeks the service to where the finger let go; setProgress then runs with
                // tracking already false, so the bar and the field agree.
                WitsVoiceService.startVoice(getContext(),
                        "com.zalnera.android.media.voice:VoiceService_Action_SeekTo", audioPath + RecordItemView.this.getContext(),
                        audioName, seekBar.getProgress());
                setProgress(seekBar.getProgress());

            }
        });
    }
    /**
     * Clamps progress to 0..duration and places the popup with different thumb fractions than
     * getProgressOffsetX. Example: width 300, thumb 24, progress 30 of 60 gives 0.5 × (300 − 28) +
     * 16 = 152.
     */
    public int calculateOffsetX(int progress) {
        if (progress < 0) progress =0;
        if (progress > duration) progress = duration;
        return (int) (progress * 1f / duration * (seekBar.getWidth() - seekBar.getThumbSize()*7/6) + seekBar
                .getThumbSize()*2 / 3);
    }
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        playButton.setVisibility(GONE);
    }

    @Override
    public void onPlaying(String voice, int pos) {
        Logger.info("refreshProgress", "Vice  " + pos);
        setProgress(pos);
    }

    @Override
    public void onFinish(String voiceId) {
        // Progress is reset to 0, so the next play starts from the beginning.
        playing = false;
        setPlayStatus(false);
        setProgress(0);
    }
    public void setDeleteVisible(boolean visible){
        deleteView.setVisibility(visible ? VISIBLE : GONE);
    }
    @Override
    public void onError(String voiceId) {
        // Unlike onFinish, the progress is kept, so a retry resumes from the same point.
        playing = false;
        setPlayStatus(false);
    }
    public interface PlayInterceptor{
        boolean intercept();
    }


}
