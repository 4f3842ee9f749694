/*
 * Adds helpers to wrap text as a Spannable and to add or clear spans over its full length.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned

fun CharSequence.toSpannable(): Spannable = SpannableString.valueOf(this)

/**
 * Covers the whole text; text inserted at the start falls inside the span, but text appended at
 * the end does not.
 */
fun Spannable.setSpan(span: Any) =
        setSpan(span, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

fun Spannable.removeSpan(span: Any) =
        removeSpan(span)

/**
 * Using Any::class.java matches spans of every type.
 */
fun Spannable.removeAllSpans() =
        getSpans(0, length, Any::class.java)
                .forEach { removeSpan(it) }
