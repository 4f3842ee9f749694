/*
 * Only logs each move, for example "photo moved 0 -> 2"; the new order already sits in the
 * adapter's data, so nothing here changes it.
 */
package com.zalnera.social.ui.post

import android.util.Log
import unnamed.ItemMoveListener

/**
 * Hears a photo of the post being dragged to another place. The adapter has already moved it in its
 * data, which is what the post sends, so the photos go out in the order the user left them.
 */
class PhotoDragListener : ItemMoveListener {
    override fun onItemMoved(formPosition: Int, toPosition: Int) {
        Log.d("PostTopicActivity", "photo moved $formPosition -> $toPosition")
    }
}
