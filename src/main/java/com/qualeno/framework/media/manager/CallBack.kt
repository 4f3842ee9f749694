/*
 * Single-method callback that receives the item view to start playback from.
 */
package com.qualeno.framework.media.manager

import android.view.View

/**
 * Told the first fully visible item of a list bound with bindRecyclerView, to play it.
 */
interface CallBack {
    fun onItemVisible(itemView: View)
}
