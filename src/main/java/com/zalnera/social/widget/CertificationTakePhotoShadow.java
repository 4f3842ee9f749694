/*
 * Shows a camera overlay: a frame with a fixed aspect ratio is centered in the view, everything
 * outside it is dimmed by a translucent mask, and white L-shaped marks sit on its four corners.
 * onLayout works out the frame's width and height from the measured view size, the ratio and a
 * height cap. onDraw then centers a rectangle of that size, strokes its border, fills four mask
 * strips around it and draws the corner path. getRect hands out the rectangle built by the last
 * draw, so the layout pass must run before onDraw for the frame to have a size.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtil;

public class CertificationTakePhotoShadow extends View {

    int         frameWidth;
    int         frameHeight;
    int         viewHeight;
    int         viewWidth;
    int         strokeWidth;
    /**
     * Height over width: onLayout multiplies the frame width by it to get the height, so the frame
     * is taller than it is wide.
     */
    float       aspectRatio = 1.585185185f;//证书边框比例
    Paint       borderPaint;
    Paint       maskPaint;
    Rect        frameRect;
    /**
     * Static, so all instances share these caps and each init overwrites them with the same
     * values.
     */
    private static int maxWidth;
    private static int maxHeight;

    public CertificationTakePhotoShadow(Context context) {
        super(context);
        init(null, 0);
    }

    public CertificationTakePhotoShadow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CertificationTakePhotoShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        strokeWidth = DensityUtil.dpToPx(getContext(),4f);
        maxHeight = DensityUtil.dpToPx(getContext(),450f);//证书框最大高度为450
        // Dividing the capped height by the ratio gives the width that pairs with it, so either
        // cap keeps the frame's shape.
        maxWidth = (int)(maxHeight / aspectRatio);        //证书框最大宽度

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#66000000"));
        // The stroke is centered on the frame edge, so half of it falls outside frameRect; the
        // mask strips in onDraw allow for that half.
        borderPaint.setStrokeWidth(strokeWidth);

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#9a000000"));
    }

    /**
     * Returns null until the first onDraw has run, and a new Rect after each draw.
     */
    public Rect getRect() {
        return frameRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer halves center the frame, e.g. viewWidth 1080 and frameWidth 851 give left 114
        // and right 965.
        frameRect = new Rect((viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2,
                (viewWidth - frameWidth) / 2 + frameWidth, (viewHeight - frameHeight) / 2 + frameHeight);

        canvas.drawRect(frameRect, borderPaint);
        // Top and bottom strips span the full width; the left and right strips fill only the band
        // between them. Each inner edge is moved out by half the stroke width, so the mask stops
        // at the outer edge of the border and the strips do not overlap.
        canvas.drawRect(0, 0, viewWidth, frameRect.top - borderPaint.getStrokeWidth() / 2, maskPaint);
        canvas.drawRect(0, frameRect.bottom + borderPaint.getStrokeWidth() / 2, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(0, frameRect.top - borderPaint.getStrokeWidth() / 2, frameRect.left - borderPaint.getStrokeWidth() / 2, frameRect.bottom + borderPaint.getStrokeWidth() / 2, maskPaint);
        canvas.drawRect(frameRect.right + borderPaint.getStrokeWidth() / 2, frameRect.top - borderPaint.getStrokeWidth() / 2, viewWidth, frameRect.bottom + borderPaint.getStrokeWidth() / 2, maskPaint);
        //画四个角
        int cornerLength = DensityUtil.dpToPx(getContext(), 29);
        Paint cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        // Each corner is a moveTo plus two lineTo calls: from a point cornerLength along one edge,
        // into the corner, then cornerLength along the other edge. The moveTo starts a new
        // subpath, so the four L shapes are not joined.
        path.moveTo((viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2 + cornerLength);
        path.lineTo((viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2);
        path.lineTo((viewWidth - frameWidth) / 2 + cornerLength, (viewHeight - frameHeight) / 2);
        path.moveTo(frameWidth + (viewWidth - frameWidth) / 2 - cornerLength, (viewHeight - frameHeight) / 2);
        path.lineTo(frameWidth + (viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2);
        path.lineTo(frameWidth + (viewWidth - frameWidth) / 2, (viewHeight - frameHeight) / 2 + cornerLength);
        path.moveTo(frameWidth + (viewWidth - frameWidth) / 2, frameHeight + (viewHeight - frameHeight) / 2 - cornerLength);
        path.lineTo(frameWidth + (viewWidth - frameWidth) / 2, frameHeight + (viewHeight - frameHeight) / 2);
        path.lineTo(frameWidth + (viewWidth - frameWidth) / 2 - cornerLength, frameHeight + (viewHeight - frameHeight) / 2);
        path.moveTo((viewWidth - frameWidth) / 2, frameHeight + (viewHeight - frameHeight) / 2 - cornerLength);
        path.lineTo((viewWidth - frameWidth) / 2, frameHeight + (viewHeight - frameHeight) / 2);
        path.lineTo((viewWidth - frameWidth) / 2 + cornerLength, frameHeight + (viewHeight - frameHeight) / 2);
        canvas.drawPath(path, cornerPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // A view taller than the ratio limits the width, otherwise the height. Subtracting
        // strokeWidth leaves room for the outer half of the border on both sides. With a 1350 px
        // height cap (851 px width cap) and a 12 px stroke, a 1080x2000 view gives frameWidth
        // min(851, 1068) = 851 and frameHeight (int)(851 × 1.585185185) = 1348.
        if ((float) viewHeight / viewWidth > aspectRatio) {
            frameWidth = Math.min(maxWidth, viewWidth - strokeWidth);
            frameHeight = (int) (frameWidth * aspectRatio);
        } else {
            frameHeight = Math.min(maxHeight, viewHeight - strokeWidth);
            frameWidth = (int) (frameHeight / aspectRatio);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
