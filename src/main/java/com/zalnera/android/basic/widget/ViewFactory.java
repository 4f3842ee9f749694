/*
 * Static helpers that build TextViews and ImageViews in code, each with an id and a click listener
 * and with sizes given in dp that DensityUtil.dip2px converts to pixels. The text variants use a
 * transparent background unless a background resource is passed. The image variants keep a 48 dp
 * minimum width and load their drawable through ContextCompat.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DensityUtil;

public class ViewFactory {
    /**
     * Each constant is a distinct bit, so the two can be combined as 3 with a bitwise OR.
     */
    public static final int STYLE_TEXT = 1;
    public static final int STYLE_IMAGE = 1 << 1;

    /**
     * Makes a 48 by 48 dp square with white text at size 14, which setTextSize(float) reads as
     * scaled pixels.
     */
    public static TextView createTextView(Context context, int id, CharSequence text, View.OnClickListener listener) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 48),
                DensityUtil.dip2px(context, 48));

        TextView e = new TextView(context);
        e.setId(id);
        e.setText(text);
        e.setOnClickListener(listener);
        e.setTextColor(Color.rgb(0xFF, 0xFF, 0xFF));
        e.setLayoutParams(layoutParams);
        e.setTextSize(14F);
        e.setBackgroundResource(android.R.color.transparent);
        return e;
    }

    /**
     * Width and height are in dp, textSize is passed to setTextSize as scaled pixels, and
     * textColor is a color value, not a resource id.
     */
    public static TextView createTextView(Context context, int id, CharSequence text, View.OnClickListener listener, int width,
                                          int height, int textSize, int textColor) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, width),
                DensityUtil.dip2px(context, height));

        TextView e = new TextView(context);
        e.setId(id);
        e.setText(text);
        e.setOnClickListener(listener);
        e.setTextColor(textColor);
        e.setLayoutParams(layoutParams);
        e.setTextSize(textSize);
        e.setBackgroundResource(android.R.color.transparent);
        return e;
    }

    /**
     * background is a resource id given to setBackgroundResource, which replaces the transparent
     * default of the other variants.
     */
    public static TextView createTextView(Context context, int id, CharSequence text, View.OnClickListener listener, int width,
                                          int height, int textSize, int background, int textColor) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, width),
                DensityUtil.dip2px(context, height));

        TextView e = new TextView(context);
        e.setId(id);
        e.setText(text);
        e.setOnClickListener(listener);
        e.setTextColor(textColor);
        e.setLayoutParams(layoutParams);
        e.setTextSize(textSize);
        e.setBackgroundResource(background);
        return e;
    }

    /**
     * Wraps the content width and fills the parent height, with at least 48 dp of width;
     * CENTER_INSIDE keeps the aspect ratio and only shrinks an image that is too large.
     */
    public static ImageView createImageView(Context context, int id, int res, View.OnClickListener listener) {
        ImageView v = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        v.setMinimumWidth(DensityUtil.dip2px(context, 48));
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        v.setLayoutParams(layoutParams);
        v.setOnClickListener(listener);
        v.setId(id);
        v.setImageDrawable(ContextCompat.getDrawable(context, res));
        return v;
    }

    /**
     * Width and height are in dp, while the minimum width stays at 48 dp and the caller picks the
     * scale type.
     */
    public static ImageView createImageView(Context context, int id, int res, View.OnClickListener listener, int
            width, int height, ImageView.ScaleType scaleType) {
        ImageView v = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dip2px(context, width),
                DensityUtil.dip2px(context, height));
        v.setMinimumWidth(DensityUtil.dip2px(context, 48));
        v.setScaleType(scaleType);
        v.setLayoutParams(layoutParams);
        v.setOnClickListener(listener);
        v.setId(id);
        v.setImageDrawable(ContextCompat.getDrawable(context, res));
        return v;
    }

}
