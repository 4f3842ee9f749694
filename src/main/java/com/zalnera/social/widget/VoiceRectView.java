/*
 * Draws a row of bottom-aligned bars with random heights that redraws itself on a timer, like a
 * voice level meter. init reads count, speed, gap, height and colors from XML attributes.
 * onSizeChanged then fixes each bar's width and builds a gradient shader for them. Each onDraw
 * draws every bar and schedules the next frame after speed milliseconds. setStoped flattens the
 * bars to 5 px.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zalnera.social.R;

public class VoiceRectView extends View {
    private Paint paint;
    private int rectCount;
    private int rectWidth;
    private int rectHeight;
    /**
     * Delay between frames in milliseconds.
     */
    private int speed;
    /**
     * Left gap of each bar in px; it also sets how much width is held back when bar width is
     * computed.
     */
    private int offset;
    private int topColor;
    private int downColor;
    private boolean stopped = false;

    public VoiceRectView(Context context) {
        this(context, null);
    }

    public VoiceRectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        Log.e("TAG","--------------------");
        // Attribute indices follow the order declared in the VoiceRect styleable. Index 5 feeds
        // both the paint color and topColor.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VoiceRect);
        paint = new Paint();
        paint.setColor(array.getColor(5, ContextCompat.getColor(context, android.R.color.white)));//如果没有颜色则使用纯白色
        topColor = array.getColor(5, ContextCompat.getColor(context, R.color.color_b8));
        downColor = array.getColor(1, ContextCompat.getColor(context, R.color.color_b8));
        rectCount = array.getInt(0, 70);
        speed = array.getInt(4, 500);
        offset = array.getInt(3, 4);
        // getDimension returns px; 0 is replaced by the view height in onSizeChanged.
        rectHeight = (int) array.getDimension(2, 0);//0代表使用view的高度
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height;
        for (int i = 0; i < rectCount; i++) {
            if (stopped) {
                height = 5;
            } else {
                // Math.random is in [0, 1), so each frame gives every bar a new height from 0 up
                // to rectHeight.
                height = (float) (rectHeight * Math.random());//高度随机
            }
            // Bars are bottom-aligned. With rectWidth 10 and offset 4, bar 0 covers x 4–10 and bar
            // 1 covers 14–20: bars 6 px wide with 4 px gaps.
            canvas.drawRect(i * rectWidth + offset, (getHeight() - height) / 1, rectWidth * (i + 1), getHeight() / 1, paint);
        }
        // Each draw schedules the next one, so the bars keep changing while the view keeps
        // drawing.
        postInvalidateDelayed(speed);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        if (rectHeight <= 0) {
            rectHeight = getHeight();
        }
        // Integer division: width 704, offset 4 and 70 bars give rectWidth 10. A rectCount of 0
        // throws ArithmeticException here.
        rectWidth = (width - offset) / rectCount;
        // The gradient runs from the origin to (rectWidth, rectHeight); CLAMP holds the end colors
        // beyond that span.
        Shader mShader = new LinearGradient(0, 0, rectWidth, rectHeight,
                topColor, downColor, Shader.TileMode.CLAMP);
        paint.setShader(mShader);
    }

    /**
     * The colors, rectCount and offset feed rectWidth and the shader only in onSizeChanged, so
     * those results change at the next size change. onDraw reads rectCount and offset directly on
     * its next frame.
     */
    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    public void setRectCount(int rectCount) {
        this.rectCount = rectCount;
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Takes effect on the next scheduled frame.
     */
    public void setStoped(boolean stoped) {
        this.stopped = stoped;
    }

    public void setTopColor(int topColor) {
        this.topColor = topColor;
    }
}
