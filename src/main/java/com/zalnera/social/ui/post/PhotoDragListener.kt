package com.zalnera.social.ui.post

import com.zalnera.android.basic.logger.Logger
import unnamed.ItemMoveListener

/**
 * Hears a photo of the post being dragged to another place. The adapter has already reordered its
 * list (the order is read when the topic is published), so the move is only logged.
 */
class PhotoDragListener : ItemMoveListener {
    override fun onItemMoved(formPosition: Int, toPosition: Int) {
        Logger.debug("PostTopicActivity", "photo moved $formPosition -> $toPosition")
    }
}
