package com.zalnera.social.widget

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.support.annotation.ColorInt
import android.view.View
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.social.R
import unnamed.AppContextHolder

/**
 * Builds colored rounded rectangles. With no stroke they are filled, and with a stroke only a
 * border is drawn. The View extensions below install this shape, or an oval, as a view's
 * background, and may wrap it in a ripple. Each call makes a new drawable, so views never share
 * one.
 */
fun createRoundRectDrawable(radius: Float, color: Int, strokeWidth: Float = 0f): ShapeDrawable {
    // The eight radii are x and y for each of the four corners, all equal here.
    return ShapeDrawable(if (strokeWidth == 0f) {
        RoundRectShape(
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius), null,
                null)
    } else {
        // With a stroke, the inset rectangle is cut out of the shape, leaving a ring strokeWidth
        // wide. For radius 8 and stroke 2, outer corners are 8 and inner corners 6; for radius 2
        // and stroke 3, inner corners are 0.
        RoundRectShape(
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                RectF(strokeWidth, strokeWidth, strokeWidth, strokeWidth), floatArrayOf(
                if (radius > strokeWidth) {
                    radius - strokeWidth
                } else {
                    0f
                }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }, if (radius > strokeWidth) {
            radius - strokeWidth
        } else {
            0f
        }))
    }).apply { paint.color = color }
}

/**
 * Replaces the view's background; pass strokeWidth to get only an outline.
 */
fun View.setShapeBackground(radius: Float, color: Int, strokeWidth: Float = 0f) {
    background = createRoundRectDrawable(radius, color, strokeWidth).apply { paint.color = color }
}

/**
 * From API 21 on, the shape is wrapped in a RippleDrawable with colorPrimary from the application
 * context and no mask layer. Older versions get the plain shape.
 */
fun View.setRippleBackground(radius: Float, color: Int, strokeWidth: Float = 0f) {
    background = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        RippleDrawable(ColorStateList.valueOf(contextColor(AppContextHolder.getContext(),
                R.color.colorPrimary)), createRoundRectDrawable(radius, color, strokeWidth), null)
    } else {
        createRoundRectDrawable(radius, color, strokeWidth)
    }
}

/**
 * A filled oval in the given color, stretched to the view's bounds, so a square view gets a
 * circle.
 */
fun View.setOvalBackground(@ColorInt color: Int) {
    background = ShapeDrawable(OvalShape()).apply {
        paint.color = color
        paint.style = Paint.Style.FILL
    }
}
