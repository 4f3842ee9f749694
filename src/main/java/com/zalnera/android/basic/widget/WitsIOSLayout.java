/*
 * Gives a RelativeLayout a rounded-rectangle background built from a GradientDrawable, with the
 * stroke width and color, fill color and corner radius read from XML attributes. The drawable is
 * configured once in the constructor and installed as the background. setSelectColor later
 * replaces only the stroke color, keeps the width read from XML, and installs the same drawable
 * again.
 */
package com.zalnera.android.basic.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalnera.android.basic.R;

public class WitsIOSLayout extends RelativeLayout {

    private GradientDrawable gradientDrawable;
    private int defaultStrokeWidth = 0;
    private int defaultCornerRadius = 0;
    private int strokeWidth;
    private int strokeColor;
    private int cornerRadius;
    private int backgroundColor;
    private Resources resources;


    public WitsIOSLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WitsIOSLayout(Context context) {
        this(context, null, 0);
    }

    public WitsIOSLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        resources = context.getResources();
        if (gradientDrawable == null)
            gradientDrawable = new GradientDrawable();
        // The attribute defaults are a zero stroke width, zero corner radius, and gray for both
        // fill and stroke.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WitsIOSLayout);

        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.WitsIOSLayout_r_strokeWidth, defaultStrokeWidth);
        backgroundColor = typedArray.getColor(R.styleable.WitsIOSLayout_r_backgroudColor, Color.GRAY);
        strokeColor = typedArray.getColor(R.styleable.WitsIOSLayout_r_strokeColor, Color.GRAY);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.WitsIOSLayout_r_cornerRadius, defaultCornerRadius);

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Dash width and gap of 0 make the stroke a solid line.
        gradientDrawable.setStroke(strokeWidth, strokeColor, 0, 0);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(cornerRadius);

        updateBackground();
        typedArray.recycle();
    }

    public void setSelectColor(@ColorRes int selectColor) {
        // Takes a color resource id, not a color value; it is resolved here and applied with the
        // original stroke width.
        gradientDrawable.setStroke(strokeWidth, getResources().getColor(selectColor), 0, 0);
        updateBackground();
    }

    private void updateBackground() {
        // setBackground is used on Lollipop and later; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setBackground(gradientDrawable);
        } else {
            this.setBackgroundDrawable(gradientDrawable);
        }
    }
}
