/*
 * Runs the auto-play check on the RecyclerView each time scrolling comes to rest (state 0, idle).
 */
package com.qualeno.framework.media.manager

import android.support.v7.widget.RecyclerView

internal class PlayerScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == 0) {
            onRecyclerViewViewPlay(recyclerView)
        }
    }
}
