/*
 * Draws a record button as a white disc with a square indicator, inside three concentric
 * translucent rings, and pulses the rings while recording. onSizeChanged derives the centre, ring
 * spacing and resting radii from the view width. startWave runs an endlessly reversing animator
 * whose updates grow each ring from its resting radius, and stopWave cancels it and restores those
 * radii. The animating flag is shared state: delayed radius writes check it, and attach and detach
 * restart or cancel the animator depending on it.
 */
package com.zalnera.android.media.voice.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;

import com.zalnera.android.basic.logger.Logger;

import unnamed.DensityUtil;

/**
 * 录音波纹动效
 */

public class RecordingView extends View {
    /**
     * This value is only stored and returned; drawing does not read it.
     */
    private int status = STATE_IDLE;
    /**
     * 动画半径
     */
    private float waveRadius1;
    private float waveRadius2;
    private float waveRadius3;

    /**
     * 基础半径
     */
    private float baseWaveRadius1;
    private float baseWaveRadius2;
    private float baseWaveRadius3;

    /**
     * 中心区域大小
     */
    private int centerSize = DensityUtil.dpToPx(getContext(), 60.0F);
    /**
     * 停止录音按钮半宽
     */
    private int indicatorWidth = DensityUtil.dpToPx(getContext(), 8.0F);

    /**
     * 外层大小
     */
    private int viewSize = DensityUtil.dpToPx(getContext(), 100.0F);

    /**
     * ringOffset is the width of the band between the central disc and the view edge, and
     * centerPoint is the centre coordinate; both are recomputed from the real width in
     * onSizeChanged.
     */
    private int ringOffset;

    private int centerPoint;

    private int centerColor;
    private int waveColor;
    private int indicatorColor;

    private int extraSize1;
    private int extraSize2;
    private int extraSize3;

    private ValueAnimator waveAnimator;

    private Paint centerPaint;
    private Paint wavePaint1;
    private Paint wavePaint2;
    private Paint wavePaint3;
    private Paint indicatorPaint;

    private boolean animating;

    public static final int STATE_IDLE = 1;
    public static final int STATE_RECORDING = 2;
    public static final int STATE_PAUSED = 3;

    public RecordingView(Context context) {
        this(context, null);
    }

    /**
     * 获取当前录音按钮状态
     *
     * @return 正常状态 -> STATE_IDLE
     * 录音状态 -> STATE_RECORDING
     * 暂停状态 -> STATE_PAUSED
     */
    public int getStatus() {
        return status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = w;
        // For example, with a width of 300 px and a centerSize of 180 px, centerPoint is 150 and
        // ringOffset is 60. The resting radii are then 120, (150 - 18) * 0.8 = 105.6 and (150 -
        // 36) * 0.8 = 91.2.
        centerPoint = viewSize / 2;
        ringOffset = (viewSize - centerSize) / 2;

        waveRadius1 = centerPoint * 0.8f;
        waveRadius2 = (centerPoint - ringOffset * 0.3f) * 0.8f;
        waveRadius3 = (centerPoint - ringOffset * 0.6f) * 0.8f;

        // Base radii copy the resting values, and the animator adds its growth to them; stopWave
        // restores the same resting values with the same formulas.
        baseWaveRadius1 = centerPoint * 0.8f;
        baseWaveRadius2 = (centerPoint - ringOffset * 0.3f) * 0.8f;
        baseWaveRadius3 = (centerPoint - ringOffset * 0.6f) * 0.8f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isStarted keeps reattachment from restarting an animator that is already running.
        if (animating && !waveAnimator.isStarted())
            waveAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // animating stays set after cancelling, so onAttachedToWindow resumes the pulse on
        // reattach.
        if (animating)
            waveAnimator.cancel();
        super.onDetachedFromWindow();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RecordingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Until onSizeChanged runs, the centre and ring spacing come from the default 100 dp size,
        // and all wave radii stay zero.
        ringOffset = (viewSize - centerSize) / 2;
        centerPoint = viewSize / 2;
        centerColor = Color.WHITE;
        waveColor = Color.parseColor("#4d70ff");
        indicatorColor = Color.parseColor("#4C70FF");
        extraSize1 = 20;
        extraSize2 = 30;
        extraSize3 = 40;
        initPaints();
        initAnimator();
    }

    /**
     * 停止波动
     */
    public void stopWave() {
        try {
            // The animator is cancelled and animating cleared before the resting radii are
            // written, so delayed radius writes already posted return without overwriting them.
            waveAnimator.cancel();
            animating = false;
            waveRadius1 = centerPoint * 0.8f;
            waveRadius2 = (centerPoint - ringOffset * 0.3f) * 0.8f;
            waveRadius3 = (centerPoint - ringOffset * 0.6f) * 0.8f;
            postInvalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 初始化画笔
     */
    public void initPaints() {

        // Each paint is created only while still null, so repeated calls keep the existing paints;
        // the three wave paints differ only in colour.
        if (centerPaint == null) {
            centerPaint = new Paint();
            centerPaint.setStrokeWidth(1);
            centerPaint.setColor(centerColor);
            centerPaint.setAntiAlias(true);
            centerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        if (wavePaint1 == null) {
            wavePaint1 = new Paint();
            wavePaint1.setStrokeWidth(1);
            wavePaint1.setColor(0x0A4D70FF);
            wavePaint1.setAntiAlias(true);
            wavePaint1.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        if (wavePaint2 == null) {
            wavePaint2 = new Paint();
            wavePaint2.setStrokeWidth(1);
            wavePaint2.setColor(0x0F4D70FF);
            wavePaint2.setAntiAlias(true);
            wavePaint2.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        if (wavePaint3 == null) {
            wavePaint3 = new Paint();
            wavePaint3.setStrokeWidth(1);
            wavePaint3.setColor(0x144D70FF);
            wavePaint3.setAntiAlias(true);
            wavePaint3.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        if (indicatorPaint == null) {
            indicatorPaint = new Paint();
            indicatorPaint.setStrokeWidth(1);
            indicatorPaint.setColor(indicatorColor);
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * 初始化动画
     */
    public void initAnimator() {

        //录音时波动动画
        waveAnimator = new ValueAnimator();
        waveAnimator.setDuration(750);
        // Each pass runs the value from 0 to 1000 over 750 ms; with the infinite REVERSE repeat it
        // then runs back to 0, so the rings grow and shrink continuously.
        waveAnimator.setIntValues(0, 1000);

        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                final int value = (Integer) valueAnimator.getAnimatedValue();
                Logger.debug("startWave", value + "");

                // Growth is quadratic in the value and scaled by centerPoint. With centerPoint 150
                // and a value of 1000, the inner ring gains 0.00008 * 150 * 1000 = 12 px, the
                // middle ring 15 px and the outer ring 30 px, taking an outer resting radius of
                // 120 to 150, the view edge. The writes are posted 50, 120 and 165 ms later, so
                // the inner ring moves first and the outer ring follows.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!animating)
                            return;
                        waveRadius3 = baseWaveRadius3 + 0.00008f * centerPoint * value * value * 0.001f;
                    }
                }, 50);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!animating)
                            return;
                        waveRadius2 = baseWaveRadius2 + 0.0001f * centerPoint * value * value * 0.001f;
                    }
                }, 120);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!animating)
                            return;
                        waveRadius1 = baseWaveRadius1 + 0.0002f * centerPoint * value * value * 0.001f;
                    }
                }, 165);

                // The redraw is requested right away, before the delayed writes land, so each
                // frame shows radii written by earlier updates.
                postInvalidate();
            }
        });
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // The last setInterpolator call takes effect, so the path or decelerate interpolator
        // chosen by API level replaces the bounce one.
        waveAnimator.setInterpolator(new BounceInterpolator());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            waveAnimator.setInterpolator(new PathInterpolator(0.2f, 0, 0.4f, 1));
        else
            waveAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * 开始波动
     */
    public void startWave() {
        // Delayed writes from the first updates run only after this method returns, so they see
        // animating already true.
        waveAnimator.start();
        animating = true;
    }

    /**
     * The rings are drawn from the largest radius down so the smaller ones overlay it. The white
     * disc of diameter centerSize then covers the middle, and the indicator square of side 2 *
     * indicatorWidth, centred on the view, is drawn last so it stays visible.
     */
    public void drawContent(Canvas canvas) {

        //画最外层
        canvas.drawCircle(viewSize / 2, viewSize / 2, waveRadius1, wavePaint1);
        canvas.drawCircle(viewSize / 2, viewSize / 2, waveRadius2, wavePaint2);
        canvas.drawCircle(viewSize / 2, viewSize / 2, waveRadius3, wavePaint3);

        //画录音区域
        centerPaint.setColor(0xffffffff);
        canvas.drawCircle(viewSize / 2, viewSize / 2, centerSize / 2, centerPaint);

        //画停止按钮
        canvas.drawRect(viewSize / 2 - indicatorWidth, viewSize / 2 - indicatorWidth,
                viewSize / 2 + indicatorWidth, viewSize / 2 + indicatorWidth, indicatorPaint);
    }
}
