/*
 * Draws a circular seek bar and turns drags on its ring into progress, keeping its own progress
 * and maximum in place of the base SeekBar's. onSizeChanged sets the centre and radius that onDraw
 * and the ring hit test read, so drawing and touches depend on it having run. A press near the
 * ring starts a drag. Each move maps the touch angle, measured clockwise from 12 o'clock, to
 * progress through updateFromTouch, and release ends the drag; both the SeekBar change listener
 * and the RoundProgressListener are told of these steps.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalnera.social.R;

/**
 * 仅对圆盘区域进行拖动
 */
public class AudioRoundSeekBar extends AppCompatSeekBar {

    /**
     * 拖动相关
     */
    private boolean dragging = false;
    /**
     * 拖动滑动条监听器
     */
    private OnSeekBarChangeListener seekBarListener;


    /**
     * 圆的半径和中心点
     */
    private int radius, centerX, centerY;
    /**
     * 画笔
     */
    private Paint paint;


    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 圆环内字体的颜色
     */
    private int textColor;

    /**
     * 圆环内字体大小
     */
    private float textSize;

    /**
     * Progress in the same units as maxValue, held apart from the base SeekBar's own value;
     * touches and setProgress write it and onDraw reads it.
     */
    private int currentProgress;

    /**
     * Upper bound for currentProgress; zero is allowed and makes onDraw draw no progress arc.
     */
    private int maxValue;
    /**
     * 起始点的小圆圈半径
     */
    private float dotRadius;
    /**
     * 起始点的小圆圈空心
     */
    private float dotStrokeWidth;
    /**
     * 拖动按钮
     */
    private Drawable normalThumb, pressedThumb;

    /**
     * Half the pressed thumb's drawn height, used to pull the ring in from the view's edge so the
     * thumb fits inside the view.
     */
    private int thumbOffset;
    private int minRadius, maxRadius;
    /**
     * Last accepted touch angle in half turns, 0 at the top rising clockwise to just under 2; only
     * touches change it, and each drag move is checked against it.
     */
    private double angleRatio;

    private RoundProgressListener roundListener;

    public interface RoundProgressListener {
        // All call back are in UI thread

        void onRoundProgressChanged(int maxValue, int progress);

        void onRoundProgressFinished(int maxValue, int progress);
    }

    public static class CircleMath {
        /**
         * Angles are degrees clockwise from the positive x axis, since screen y grows downward.
         * Every branch gives the same point as cx + r·cos, cy + r·sin; the boundary branches
         * return exact values, so 270 gives (cx, cy - r).
         */
        public static PointF pointOnCircle(float cx, float cy, float r, float angle) {
            float angleAsRadians = (float) (angle * Math.PI / 180);
            PointF point = new PointF();
            // truth table for angle quadrants
            //
            // angle(degrees)	dx	dy	formula
            // 0<->89.9			+	+	(cx+cos(angle),cy+sin(angle))
            // 90				boundary
            // 90.1<->179.9		-	+	(cx-cos(180-angle),cy+sin(180-angle))
            // 180				boundary
            // 180.1<->269.9	-	-	(cx-cos(angle-180),cy-sin(angle-180))
            // 270				boundary
            // 270.1<->359.9	+	-	(cx+cos(360-angle),cy-sin(360-angle))
            //
            if (angle < 90.0f) {
                point.x = cx + (float) Math.cos(angleAsRadians) * r;
                point.y = cy + (float) Math.sin(angleAsRadians) * r;
            } else if (angle == 90f) {
                point.x = cx;
                point.y = cy + r;
            } else if (angle > 90f && angle < 180f) {
                angleAsRadians = (float) (((float) 180 - angle) * Math.PI / 180);
                point.x = cx - (float) Math.cos(angleAsRadians) * r;
                point.y = cy + (float) Math.sin(angleAsRadians) * r;
            } else if (angle == 180f) {
                point.x = cx - r;
                point.y = cy;
            } else if (angle > 180f && angle < 270f) {
                angleAsRadians = (float) ((angle - ((float) 180)) * Math.PI / 180);
                point.x = cx - (float) Math.cos(angleAsRadians) * r;
                point.y = cy - (float) Math.sin(angleAsRadians) * r;
            } else if (angle == 270f) {
                point.x = cx;
                point.y = cy - r;
            } else {
                angleAsRadians = (float) (((float) 360 - angle) * Math.PI / 180);
                point.x = cx + (float) Math.cos(angleAsRadians) * r;
                point.y = cy - (float) Math.sin(angleAsRadians) * r;
            }
            return point;
        }

        /**
         * Adds arc to start and wraps at 360, so start 0 with arc 270 gives the top, and 90 with
         * 270 gives 0, the right-hand point.
         */
        public static PointF pointOnArc(float cx, float cy, float r, float start, float arc) {
            return pointOnCircle(cx, cy, r, (arc + start) % 360f);
        }
    }


    public AudioRoundSeekBar(Context context) {
        this(context, null);
    }

    public AudioRoundSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoundSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();

        // Attributes are read by raw index, so the indexes must follow the attribute order
        // declared for AudioRoundSeekBar; dimension defaults are plain pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AudioRoundSeekBar);
        circleColor = array.getColor(6, getResources().getColor(R.color.paid_round_seek));
        circleProgressColor = array.getColor(7, getResources().getColor(R.color.paid_round_seeking));
        roundWidth = array.getDimension(8, 3);
        textColor = array.getColor(0, 0xFF00FF00);
        textSize = array.getDimension(1, 15);
        maxValue = array.getInteger(2, 100);
        dotRadius = array.getDimension(4, 2);
        dotStrokeWidth = array.getDimension(5, 2);

        array.recycle();
        //滑动块
        int halfHeight;
        int halfWidth;
        // Bounds run from minus to plus a third of the intrinsic size, so the thumb is drawn at
        // two thirds of its size, centred on the origin.
        normalThumb = getResources().getDrawable(R.drawable.paid_play_seek_holo);
        halfHeight = normalThumb.getIntrinsicHeight() / 3;
        halfWidth = normalThumb.getIntrinsicWidth() / 3;
        normalThumb.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);

        pressedThumb = getResources().getDrawable(R.drawable.paid_play_seek_holo);
        halfHeight = pressedThumb.getIntrinsicHeight() / 3;
        halfWidth = pressedThumb.getIntrinsicWidth() / 3;
        pressedThumb.setBounds(-halfWidth, -halfHeight, halfWidth, halfHeight);
        thumbOffset = halfHeight;
    }

    /**
     * Maps a touch point to progress by its angle around the view centre. With useLimits set, a
     * move that would jump across the top between the last and first stretch of the ring is
     * dropped, leaving progress unchanged.
     */
    private void updateFromTouch(int x, int y, boolean useLimits) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        int dx = x - centerX;
        int dy = y - centerY;

        double angleRad = Math.atan2(dy, dx);
        // atan2 gives -π to π with 0 pointing right and π/2 down on screen; dividing by π and
        // wrapping gives half turns in [0, 2) clockwise from 3 o'clock.
        double angle = (angleRad / Math.PI + 2.0) % 2.0;
        // A quarter turn moves 0 to 12 o'clock: straight above the centre gives -π/2, so -0.5,
        // then 1.5, then 2.0 wrapped to 0; right gives 0.5, bottom 1.0, left 1.5.
        angle = (angle + 0.5) % 2.0;
        // Past 1.2 the drag is in the last stretch, so a new angle below 0.8 means it crossed the
        // top; the mirror test blocks a jump the other way.
        if (useLimits) {
            if (angleRatio > 1.2 && angle < 0.8) {
                return;
            }
            if (angleRatio < 0.8 && angle > 1.2) {
                return;
            }
        }
        angleRatio = angle;
        int maxValue = this.maxValue;
        // With maxValue 100, a touch at 3 o'clock gives 0.5 × 100 / 2 = 25; the cast truncates.
        currentProgress = (int) (angle * maxValue / 2);

        if (roundListener != null) {
            roundListener.onRoundProgressChanged(this.maxValue, currentProgress);
        }
        invalidate();
    }

    private double distanceToCenter(int x, int y) {
        return Math.hypot(x - (getHeight() / 2), y - (getHeight() / 2));
    }

    /**
     * Accepts touches within 40 pixels either side of the radius, inclusive: with radius 100, a
     * touch 135 pixels out gives diff 35 and counts.
     */
    private boolean isTouchOnRing(int x, int y) {
        double distanceToCenter = Math.sqrt(Math.pow((centerX - x), 2) + Math.pow((centerY - y), 2));
        double diff = distanceToCenter - radius;
        return diff >= -40.0 && diff <= 40.0;
    }

    public int getCricleColor() {
        return circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    @Override
    public synchronized int getMax() {
        return maxValue;
    }

    /**
     * 获取进度.需要同步
     */
    @Override
    public synchronized int getProgress() {
        return currentProgress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Formats seconds as mm:ss with zero padding, so 75 gives 01:15; minutes of 100 or more keep
     * all their digits.
     */
    private String formatTime(int time) {
        int min = time / 60;
        int sec = time % 60;

        String secDis = (sec >= 10) ? "" : "0";
        String minDis = (min >= 10) ? "" : "0";

        return minDis + min + ":" + secDis + sec;
    }

    @Override
    public void onDraw(Canvas canvas) {

        int radius = this.radius;
        /**
         * 画最外层的大圆环
         */
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centerX, centerY, radius, paint); // 画出圆环


        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.measureText(formatTime(currentProgress));   // 测量字体宽度

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限

        paint.setStyle(Paint.Style.STROKE);
        // The sweep is computed in int arithmetic, so it moves in whole degrees. maxValue of 0
        // draws no progress arc.
        int sweep = maxValue > 0 ? 360 * currentProgress / maxValue : 0;
        // Start angle 270 is 12 o'clock and a positive sweep runs clockwise, matching the touch
        // mapping; 25 of 100 gives a 90 degree arc ending at 3 o'clock.
        canvas.drawArc(oval, 270, sweep, false, paint); // 根据进度画圆弧
        paint.setStrokeWidth(dotStrokeWidth);

        // Start dot at the top of the ring, drawn stroked in the progress colour still set on the
        // paint.
        PointF startPointF = CircleMath.pointOnArc(centerX, centerY, radius, 0, 270);
        canvas.drawCircle(startPointF.x, startPointF.y, dotRadius, paint);


        // 270 plus sweep, wrapped at 360, is the arc's end point, so the thumb sits on the arc
        // tip.
        PointF pointF = CircleMath.pointOnArc(centerX, centerY, radius, sweep, 270);
        canvas.save();
        // Translating moves the origin-centred thumb onto the arc end; save and restore keep the
        // translation from reaching later drawing.
        canvas.translate(pointF.x, pointF.y);
        if (dragging) {
            pressedThumb.draw(canvas);
        } else {
            normalThumb.draw(canvas);
        }
        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // A 300 by 200 view with roundWidth 3 and thumbOffset 10 gives (int)(100 - 1.5 - 10) = 88.
        // The radius is only computed here, so setRoundWidth changes it only at the next size
        // change.
        radius = (int) (Math.min(centerX, centerY) - roundWidth / 2.0f - thumbOffset);
        minRadius = (int) (radius - 1.5f * thumbOffset);
        maxRadius = (int) (radius + 1.5f * thumbOffset);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press off the ring is not consumed here and goes on to the base SeekBar
                // handling.
                if (isTouchOnRing(x, y)) {
                    if (seekBarListener != null) {
                        seekBarListener.onStartTrackingTouch(this);
                    }
                    dragging = true;
                    // No limits on the first touch, so a press moves progress straight to that
                    // spot.
                    updateFromTouch(x, y, false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateFromTouch(x, y, true);
                    // Reported on every drag move, even when updateFromTouch dropped it and
                    // progress did not change.
                    if (seekBarListener != null) {
                        seekBarListener.onProgressChanged(this, currentProgress, true);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Runs on every release that reaches the view, whether or not a drag began on the
                // ring, so the stop and finished callbacks also fire then.
                dragging = false;
                invalidate();
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(this);
                }
                if (roundListener != null) {
                    roundListener.onRoundProgressFinished(maxValue, currentProgress);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setChangeListener(RoundProgressListener listener) {
        roundListener = listener;
    }

    /**
     * Only stores the colour; it shows at the next draw, as nothing here invalidates.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    @Override
    public synchronized void setMax(int max) {
        // Negative maxima are rejected and zero is accepted; currentProgress is not clamped to the
        // new maximum.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.maxValue = max;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    /**
     * 设置当前进度,需要同步
     *
     * @param progress
     */
    @Override
    public synchronized void setProgress(int progress) {
        // Clamps into 0 to maxValue, so 150 with maxValue 100 becomes 100; postInvalidate allows
        // calls from any thread, and no listener is told.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > maxValue) {
            progress = maxValue;
        }
        if (progress <= maxValue) {
            this.currentProgress = progress;
            postInvalidate();
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
