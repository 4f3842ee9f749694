/*
 * Wraps TypedArray use so each array obtained from the Context is recycled in a finally block,
 * even when the caller's block throws. The block runs with the array as receiver and must not keep
 * the array, because it is recycled as soon as the block returns.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.support.annotation.AttrRes
import android.support.annotation.RequiresApi
import android.support.annotation.StyleRes
import android.util.AttributeSet

inline fun Context.withTypedArray(
        attrs: AttributeSet? = null, attrsIds: IntArray,
        @AttrRes defStyleAttr: Int = 0,
        @StyleRes defStyleRes: Int = 0,
        block: TypedArray.() -> Unit
) {
    // Attributes from attrs take priority, then defStyleAttr from the theme, then defStyleRes; a
    // zero for either default means that fallback is skipped.
    val typedArray = obtainStyledAttributes(attrs, attrsIds, defStyleAttr, defStyleRes)
    try {
        block(typedArray)
    } finally {
        typedArray.recycle()
    }
}

inline fun Context.withStyledAttributes(
        @StyleRes style: Int,
        attrsIds: IntArray,
        block: TypedArray.() -> Unit
) {
    // Reads the attributes straight from the given style resource, so no AttributeSet or theme
    // default is involved.
    val typedArray = obtainStyledAttributes(style, attrsIds)
    try {
        block(typedArray)
    } finally {
        typedArray.recycle()
    }
}

/**
 * Context.getSystemService(Class) only exists from API 23, hence the annotation; T is reified so
 * the class literal can be passed.
 */
@RequiresApi(Build.VERSION_CODES.M)
private inline fun <reified T : Any> Context.getService(): T? = getSystemService(T::class.java)
