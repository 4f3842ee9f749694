package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Red badge on a tab or card: shown for any text but "" and "0", gone otherwise.
 */
public class WitsBadgeView extends AppCompatTextView {

    public WitsBadgeView(Context context) {
        this(context, null);
    }

    public WitsBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FF3B30"));
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(0f);
        updateVisibility(getText());
    }

    public String getTipNum() {
        return getText().toString();
    }

    public void setTipNum(String num) {
        setText(num);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    private void updateVisibility(CharSequence text) {
        setVisibility(TextUtils.isEmpty(text) || "0".contentEquals(text) ? GONE : VISIBLE);
    }
}
