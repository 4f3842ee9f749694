/*
 * Adds a 20dp top gap above the adapter's first item only, and every other item keeps whatever
 * offsets the base call leaves.
 */
package com.zalnera.social.ui.topic.mytopic

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import unnamed.DensityUtil

class TopicItemDecoration(ctx: Context) : RecyclerView.ItemDecoration() {

    private val topOffset = DensityUtil.dp2px(ctx, 20f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position is read from the adapter rather than the layout, so only item 0 gets the gap,
        // not whichever child is first on screen.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, topOffset, 0, 0)
        }
    }
}
