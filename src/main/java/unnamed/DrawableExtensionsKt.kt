/*
 * Renders a Drawable into a Bitmap and adds a setBounds overload with named, defaulted sides.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.Px

fun Drawable.toBitmap(
        @Px width: Int = this.intrinsicWidth,
        @Px height: Int = this.intrinsicHeight,
        config: Bitmap.Config? = null
): Bitmap {
    // A BitmapDrawable whose bitmap already has the wanted config is served from its own bitmap
    // instead of being redrawn.
    if (this is BitmapDrawable &&
            (config == null || bitmap.config == config)) {
        // Fast-path to return original
        return when {
            // The same size returns the drawable's bitmap object itself, so changes to the result
            // also change the drawable.
            width == this.intrinsicWidth && height == this.intrinsicHeight ->
                bitmap
            else -> Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }

    // The four ints are copied because getBounds returns the drawable's own Rect, which the
    // setBounds call below overwrites.
    val oldBounds = bounds
    val oldLeft = oldBounds.left
    val oldTop = oldBounds.top
    val oldRight = oldBounds.right
    val oldBottom = oldBounds.bottom

    // The sizes default to the intrinsic sizes, which are -1 for drawables without one, and
    // createBitmap rejects sizes below one, so such drawables need explicit sizes.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))

    // Restores the caller's bounds so the drawable draws as before.
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}

/**
 * Each side defaults to its current value, so setBounds(right = 40) changes only the right edge.
 */
fun Drawable.setBounds(
        @Px left: Int = this.bounds.left,
        @Px top: Int = this.bounds.top,
        @Px right: Int = this.bounds.right,
        @Px bottom: Int = this.bounds.bottom
) = setBounds(left, top, right, bottom)
