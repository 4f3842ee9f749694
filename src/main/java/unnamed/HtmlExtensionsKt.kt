/*
 * Escapes a String for HTML text.
 */
package unnamed

import android.text.TextUtils

fun String.htmlEncode(): String = TextUtils.htmlEncode(this)
