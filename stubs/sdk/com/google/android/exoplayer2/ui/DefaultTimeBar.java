// Stand-in for ExoPlayer 2.8 UI (not served): a plain time bar view. It draws the played,
// buffered and unplayed parts and a scrubber, and turns touches into scrub events.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.C;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultTimeBar extends View implements TimeBar {
    private final CopyOnWriteArraySet<OnScrubListener> listeners = new CopyOnWriteArraySet<>();
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private long position;
    private long bufferedPosition;
    private long duration = C.TIME_UNSET;
    private boolean scrubbing;
    private long scrubPosition;

    public DefaultTimeBar(Context context) {
        this(context, null);
    }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        // Unlike ExoPlayer's DefaultTimeBar, the XML attributes such as played_color or bar_height
        // are not read here, so only the fixed colours below and setPlayedColor or
        // setUnplayedColor take effect.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        playedPaint.setColor(Color.WHITE);
        bufferedPaint.setColor(0xCCFFFFFF);
        unplayedPaint.setColor(0x33FFFFFF);
    }

    public void setPlayedColor(int playedColor) {
        playedPaint.setColor(playedColor);
        invalidate();
    }

    public void setUnplayedColor(int unplayedColor) {
        unplayedPaint.setColor(unplayedColor);
        invalidate();
    }

    @Override
    public void addListener(OnScrubListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
        if (scrubbing && duration == C.TIME_UNSET) {
            stopScrubbing(true);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (26 * density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float barHeight = 4 * density;
        float top = (getHeight() - barHeight) / 2;
        canvas.drawRect(left, top, right, top + barHeight, unplayedPaint);
        if (duration <= 0) {
            return;
        }
        float bufferedX = xOf(bufferedPosition, left, right);
        float playedX = xOf(scrubbing ? scrubPosition : position, left, right);
        canvas.drawRect(left, top, bufferedX, top + barHeight, bufferedPaint);
        canvas.drawRect(left, top, playedX, top + barHeight, playedPaint);
        canvas.drawCircle(playedX, top + barHeight / 2, (scrubbing ? 8 : 6) * density, playedPaint);
    }

    private float xOf(long time, float left, float right) {
        float fraction = Math.max(0f, Math.min(1f, (float) time / duration));
        return left + (right - left) * fraction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0) {
            return false;
        }
        float left = getPaddingLeft();
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - left) / width));
        long touched = (long) (fraction * duration);
        switch (event.getActionMasked()) {
            // A press anywhere in the view starts scrubbing here, while ExoPlayer's class starts
            // only on presses near the bar; this view also has no ad markers and no seeking by
            // keys.
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                scrubPosition = touched;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (OnScrubListener listener : listeners) {
                    listener.onScrubStart(this, touched);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    scrubPosition = touched;
                    for (OnScrubListener listener : listeners) {
                        listener.onScrubMove(this, touched);
                    }
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    scrubPosition = touched;
                    stopScrubbing(event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void stopScrubbing(boolean canceled) {
        scrubbing = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        for (OnScrubListener listener : listeners) {
            listener.onScrubStop(this, scrubPosition, canceled);
        }
        invalidate();
    }
}
