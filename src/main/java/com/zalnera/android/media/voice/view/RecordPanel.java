/*
 * Inflates a record panel layout into this RelativeLayout and keeps handles to its progress bar,
 * time label, and delete, play and record controls; callers update the time label through setTime.
 */
package com.zalnera.android.media.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.media.R;

public class RecordPanel extends RelativeLayout {

    private RecordingView recordButton;
    private ImageView playButton;
    private ImageView deleteButton;
    private TextView timeText;
    private ProgressBar progressBar;

    public RecordPanel(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end up here, so each instance inflates the layout once; every lookup
     * expects the layout to supply that id.
     */
    public void init(Context context) {
        RelativeLayout.inflate(context, R.layout.record_pannel, this);
        progressBar = findViewById(R.id.progressBar);
        timeText = findViewById(R.id.tv_record);
        deleteButton = findViewById(R.id.img_delete);
        playButton = findViewById(R.id.img_play);
        recordButton = findViewById(R.id.btn_record);
    }

    public void setTime(String time) {
        // Null or empty text is ignored, so the label keeps the last non-empty time.
        if(TextUtils.isEmpty(time)) return;
        timeText.setText(time);
    }

    public RecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
