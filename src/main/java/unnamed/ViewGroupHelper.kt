/*
 * Copies a ViewGroup's children, by index, into a new list.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

object ViewGroupHelper {

    /** The children of [group] in order, as a copy (safe to change the group while iterating). */
    @JvmStatic
    fun children(group: ViewGroup): List<View> = (0 until group.childCount).map { group.getChildAt(it) }
}
