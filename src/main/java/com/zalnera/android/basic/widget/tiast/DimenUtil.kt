/*
 * Converts dp to pixels and reads the screen width in pixels, as a Float or as an Int.
 */
package com.zalnera.android.basic.widget.tiast

import android.content.Context

object DimenUtil {
    /**
     * Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
     * 28.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

/** Screen width in pixels. */
fun getScreenWidth(context: Context): Float = context.resources.displayMetrics.widthPixels.toFloat()

/** Screen width in pixels. */
fun Context.screenWidth(): Int = resources.displayMetrics.widthPixels
