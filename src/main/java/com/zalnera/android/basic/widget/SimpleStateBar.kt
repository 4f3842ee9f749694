/*
 * Measures as a FrameLayout whose height is forced to the status bar height from DensityUtil on
 * API 19 and above, and keeps the parent's height spec on older versions.
 */
package com.zalnera.android.basic.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import unnamed.DensityUtil

@Suppress("unused")
class SimpleStateBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // EXACTLY makes that height final, whatever the layout params ask for.
        super.onMeasure(widthMeasureSpec, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.MeasureSpec.makeMeasureSpec(DensityUtil.getStatusBarHeight(context), View.MeasureSpec.EXACTLY) else heightMeasureSpec)
    }
}
