/*
 * Switches a record button between a static icon and a circular progress ring, both inflated from
 * a layout, and forwards progress and maximum values to the ring. The state starts as STATE_ICON,
 * and setStatus toggles the two children's visibility.
 */
package com.zalnera.android.media.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnera.android.basic.widget.CircleProgressBar;
import com.zalnera.android.basic.widget.WitsCircleIconView;
import com.zalnera.android.media.R;

public class RecordingButtonView extends RelativeLayout {

    public static final int STATE_ICON = 1;
    public static final int STATE_PROGRESS = 2;
    private WitsCircleIconView iconView;
    private CircleProgressBar progressBar;

    private int status = STATE_ICON;


    public RecordingButtonView(Context context) {
        this(context, null);
    }

    public void init(Context context) {
        RelativeLayout.inflate(context, R.layout.record_button_view, this);
        iconView = findViewById(R.id.icon_record);
        progressBar = findViewById(R.id.circle_progressbar);
        // The ring's maximum is 180 until setMax replaces it; setDuration and setProgress both
        // write the same progress value against this maximum.
        progressBar.setMax(180);
    }

    public int getStatus() {
        return status;
    }

    public void setDuration(int dur) {
        progressBar.setProgress(dur);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setVolume(int volume) {
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * 设置录音按钮的状态
     */
    public void setStatus(int status) {
        // Repeating the current state does nothing, so progress is zeroed only on an actual switch
        // back to STATE_ICON. Any other value is stored but changes no visibility.
        if (this.status == status)
            return;

        this.status = status;
        if (status == STATE_ICON) {
            iconView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            progressBar.setProgress(0);
        } else if (status == STATE_PROGRESS) {
            progressBar.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        }
    }

    public RecordingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
