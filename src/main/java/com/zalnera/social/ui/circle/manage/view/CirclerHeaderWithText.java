/*
 * ImageView that draws one line of bold white text centred over its image, such as a "+N" counter
 * on a round background. The text comes from the first attribute of the CirclerHeaderWithText
 * styleable or from setText. onDraw places the text using the size recorded in onSizeChanged.
 */
package com.zalnera.social.ui.circle.manage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnera.social.R;

import unnamed.DensityUtil;

public class CirclerHeaderWithText extends ImageView {

    private String text;

    private Paint textPaint;

    private int extraPadding;

    private int viewHeight;

    private int viewWidth;


    public CirclerHeaderWithText(Context context) {
        this(context, null);
    }

    public CirclerHeaderWithText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclerHeaderWithText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclerHeaderWithText);
        // Index 0 is the first attribute declared in the styleable; if it is absent, text stays
        // null and nothing is drawn.
        text = typedArray.getString(0);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.dp2px(getContext(), 17));
        textPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null) {
            // Align.CENTER makes x the horizontal midpoint. y is a baseline pushed 6dp below the
            // vertical centre so the 17dp glyphs sit roughly centred. For a 40px-high view where
            // 12dp is 24px, the baseline is at 20 + 12 = 32px.
            canvas.drawText(text, viewWidth / 2, viewHeight / 2 + DensityUtil.dp2px(getContext(), 12) / 2, textPaint);
        }
    }

    /**
     * Until the first layout both cached values are 0, so text drawn earlier would sit at the
     * top-left corner.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * invalidate schedules a redraw so the new text appears.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
