/*
 * Reads the two custom attributes once in init and sets a GradientDrawable built from them as the
 * background.
 */
package com.zalnera.social.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zalnera.social.R

/**
 * A FrameLayout on a rounded rectangle of one colour (attrs shapeRadius, shapeColor).
 */
class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Defaults apply when an attribute is absent: a radius of 0 gives square corners, and the
        // colour is transparent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeFrameLayout)
        val radius = a.getDimension(R.styleable.ShapeFrameLayout_shapeRadius, 0f)
        val color = a.getColor(R.styleable.ShapeFrameLayout_shapeColor, Color.TRANSPARENT)
        // The TypedArray is recycled as soon as both values are read and must not be used after
        // this.
        a.recycle()
        // Set after the superclass constructor has run, so it replaces any android:background
        // given in XML.
        background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(color)
        }
    }
}
