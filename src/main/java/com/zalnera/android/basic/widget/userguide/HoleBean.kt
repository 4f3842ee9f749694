/*
 * Describes one hole: the target view, a shape code read by GuideView.onDraw, and a radius and
 * screen bounds taken from the view's current size and position.
 */
package com.zalnera.android.basic.widget.userguide

import android.graphics.RectF
import android.view.View

data class HoleBean(val target: View, val type: Int){

    val cornerRadius = 5.0f
    val circleRadius: Int
        get() = Math.min(target.width, target.height) / 2

    val bounds: RectF
        get() {
            val rectF = RectF()
            val location = IntArray(2)
            target.getLocationOnScreen(location)
            rectF.left = location[0].toFloat()
            rectF.top = location[1].toFloat()
            rectF.right = (location[0] + target.width).toFloat()
            rectF.bottom = (location[1] + target.height).toFloat()
            return rectF
        }
}
