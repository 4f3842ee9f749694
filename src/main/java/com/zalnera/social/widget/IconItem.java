/*
 * Builds a vertical list item with a 48dp square icon above a centered label, both centered
 * horizontally. Every constructor calls init, which creates and adds both children. setItem then
 * fills them with an image resource and text.
 */
package com.zalnera.social.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.social.R;

import unnamed.DensityUtil;

public class IconItem extends LinearLayout {
    TextView labelView;
    ImageView iconView;

    public IconItem(Context context) {
        super(context);
        init();
    }

    public IconItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        iconView = new ImageView(getContext());
        iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.wits_newpost_oval));
        // CENTER draws the image at its own size without scaling, so an image larger than 48dp is
        // cropped at the edges.
        iconView.setScaleType(ImageView.ScaleType.CENTER);

        labelView = new TextView(getContext());
        // The single-argument setTextSize takes scaled pixels (sp).
        labelView.setTextSize(15);
        // Opaque mid grey in ARGB form.
        labelView.setTextColor(0xff777777);
        labelView.setGravity(Gravity.CENTER);

        int iconSize = DensityUtil.dpToPx(getContext(), 48);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Puts a 15dp gap between the icon and the label.
        labelParams.topMargin = DensityUtil.dpToPx(getContext(),15);

        addView(iconView, iconParams);
        addView(labelView, labelParams);
    }

    /**
     * icon is a drawable resource id set as the image over the background drawable; a null text
     * shows an empty label.
     */
    public void setItem(int icon, String text) {
        if (iconView != null)
            iconView.setImageResource(icon);

        if (labelView != null)
            labelView.setText(text);
    }
}
