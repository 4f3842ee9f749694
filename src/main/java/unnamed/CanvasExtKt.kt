/*
 * Each helper saves the canvas, applies at most one transform, runs the block, and then restores
 * to the saved count, so the block's changes do not outlast the call.
 */
package unnamed

import android.graphics.Canvas

/**
 * 保存 Canvas 状态
 */
inline fun Canvas.withSave(block: Canvas.() -> Unit) {
    // save() returns the count that restoreToCount needs, and restoring to it also pops any saves
    // the block left unbalanced.
    val checkpoint = save()

    try {
        block()
    } finally {
        // This runs in finally, so the canvas is restored even when the block throws.
        restoreToCount(checkpoint)
    }
}

/**
 * 移动 Canvas 状态
 */
inline fun Canvas.withTranslation(x: Float = 0f, y: Float = 0f, block: Canvas.() -> Unit) {
    val checkpoint = save()

    translate(x, y)
    try {
        block()
    } finally {
        restoreToCount(checkpoint)
    }
}

/**
 * 旋转 Canvas 状态
 */
inline fun Canvas.withRotation(degrees: Float = 0f, pivotX: Float = 0f, pivotY: Float = 0f, block: Canvas.() -> Unit) {
    val checkpoint = save()

    rotate(degrees, pivotX, pivotY)
    try {
        block()
    } finally {
        restoreToCount(checkpoint)
    }
}

/**
 * 缩放 Canvas 状态
 */
inline fun Canvas.withScale(sx: Float = 1f, sy: Float = 1f, pivotX: Float = 0f, pivotY: Float = 0f, block: Canvas.() -> Unit) {
    val checkpoint = save()

    scale(sx, sy, pivotX, pivotY)
    try {
        block()
    } finally {
        restoreToCount(checkpoint)
    }
}

/**
 * 扭曲 Canvas 状态
 */
inline fun Canvas.withSkew(sx: Float = 0f, sy: Float = 0f, block: Canvas.() -> Unit) {
    val checkpoint = save()

    skew(sx, sy)
    try {
        block()
    } finally {
        restoreToCount(checkpoint)
    }
}
