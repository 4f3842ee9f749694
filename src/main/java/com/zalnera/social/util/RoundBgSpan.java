/*
 * Draws its text as a label: a rounded rectangle filled with bgColor behind text in textColor at
 * 10sp, centred in the box. The box width comes from measuring the text with the paint as passed
 * in, and getSize reports the same width so layout leaves room for it.
 */
package com.zalnera.social.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import unnamed.DensityUtil;

public class RoundBgSpan extends ReplacementSpan {

    /**
     * Corner radius passed straight to drawRoundRect, in pixels.
     */
    private int radius = 4;
    private int textColor = 0xffffffff;
    private int bgColor = 0xff4d70ff;
    private Context context;

    public RoundBgSpan(Context context, int radius) {
        this.context = context;
        this.radius = radius;
    }

    public RoundBgSpan(Context context, int radius,
                       @ColorInt int textColor, @ColorInt int bgColor) {
        this.context = context;
        this.radius = radius;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    private float measure(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     @IntRange(from = 0) int start, @IntRange(from = 0) int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The width is measured before the text size is set to 10sp, so the box follows the
        // surrounding text size while the label inside is drawn at 10sp; its height runs from the
        // line top to bottom.
        RectF oval = new RectF(x, top, x + measure(paint, text, start, end), bottom);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        canvas.drawRoundRect(oval, radius, radius, paint);
        paint.setColor(textColor);
        paint.setTextSize(DensityUtil.spToPx(context, 10));
        paint.setTextAlign(Paint.Align.CENTER);
        // With CENTER alignment x is the box centre, and y keeps the original baseline.
        canvas.drawText(text, start, end, oval.centerX(), y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // fm is left alone, so the span does not change the line height.
        return Math.round(paint.measureText(text, start, end));
    }

    public static SpannableString createSpannable(Context context, String text, int radius) {
        SpannableString spannableString = new SpannableString(text);
        RoundBgSpan span = new RoundBgSpan(context, radius);
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
