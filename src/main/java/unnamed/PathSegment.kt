package unnamed

import android.graphics.PointF

/**
 * 路径段的数据
 */
data class PathSegment(
        val start: PointF,
        val startFraction: Float,
        val end: PointF,
        val endFraction: Float
)
