/*
 * Parses a String into a Uri.
 */
package unnamed

import android.net.Uri

fun String.parseUri(): Uri = Uri.parse(this)
