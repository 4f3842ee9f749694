/*
 * Converts a File to a file-scheme Uri.
 */
package unnamed

import android.net.Uri
import java.io.File

fun File.toUri(): Uri = Uri.fromFile(this)
