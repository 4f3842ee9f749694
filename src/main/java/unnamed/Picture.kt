package unnamed

import android.graphics.Canvas
import android.graphics.Picture

/**
 * Records what [block] draws on a canvas of the given size into this [Picture].
 */
inline fun Picture.record(width: Int, height: Int, block: Canvas.() -> Unit): Picture {
    val canvas = beginRecording(width, height)
    // endRecording runs in finally, so the picture is closed even when block throws.
    try {
        canvas.block()
    } finally {
        endRecording()
    }
    return this
}
