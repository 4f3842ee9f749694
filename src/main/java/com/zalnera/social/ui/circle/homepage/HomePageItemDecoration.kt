/*
 * Reserves and paints a gap around home page rows, chosen by each row's view_type. getItemOffsets
 * reserves space above, below or on both sides of certain types. onDrawOver then fills those bands
 * with a light color after the children are drawn. Both methods only act when the adapter is a
 * HomePageListAdapter holding HomePageListEntity items, and both skip positions outside its item
 * list.
 */
package com.zalnera.social.ui.circle.homepage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageListEntity
import unnamed.CollectionUtils
import unnamed.DensityUtil

class HomePageItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * This is the height both for the reserved offsets and for the painted bands.
     */
    val gap: Int by lazy {
        DensityUtil.dp2px(context, 10f)
    }
    val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.color_f5f5f5)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // RecyclerView returns NO_POSITION (-1) for views that are being removed, and the range
        // check below filters it out.
        val pos = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (adapter is HomePageListAdapter) {
            if (adapter.getItems().size > 0) {
                if (pos < adapter.getItems().size && pos >= 0) {
                    val item = adapter.getItems()[pos] as HomePageListEntity
                    // A row has only one view_type, so at most one of these set calls runs. Type
                    // 10 gets space below, 4 above and below, and 7 and 8 above. Any other type
                    // keeps the zero offsets RecyclerView passes in.
                    if (item.view_type == 10) {
                        outRect.set(0, 0, 0, gap)
                    }
                    if (item.view_type == 4) {
                        outRect.set(0, gap, 0, gap)
                    }
                    if (item.view_type == 7) {
                        outRect.set(0, gap, 0, 0)
                    }
                    if (item.view_type == 8) {
                        outRect.set(0, gap, 0, 0)
                    }
                }
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter is HomePageListAdapter) {
            if (adapter.getItems().size > 0) {
                (1..parent.childCount).map {
                    parent.getChildAt(it - 1)
                }.forEach {
                    val position = parent.getChildAdapterPosition(it)
                    if (position >= 0 && position < CollectionUtils.sizeOf(adapter.getItems())) {
                        // Adapter position 0 is never painted, whatever its type.
                        if (position >= 1) {
                            val item = adapter.getItems()[position] as HomePageListEntity
                            if (item.view_type == 10) {
                                canvas?.apply {
                                    // The band runs across the child's full width, just below its
                                    // bottom edge. For example, a bottom of 500 with a 30 px gap
                                    // fills 500 to 530.
                                    drawRect(it.left.toFloat(), it.bottom.toFloat(), it.right.toFloat(), it.bottom + gap.toFloat(), paint)
                                }
                            }
                            if (item.view_type == 4) {
                                canvas?.apply {
                                    drawRect(it.left.toFloat(), it.top.toFloat() - gap, it.right.toFloat(), it.top.toFloat(), paint)
                                }
                                canvas?.apply {
                                    drawRect(it.left.toFloat(), it.bottom.toFloat(), it.right.toFloat(), it.bottom + gap.toFloat(), paint)
                                }
                            }
                            if (item.view_type == 7) {
                                canvas?.apply {
                                    drawRect(it.left.toFloat(), it.top - gap.toFloat(), it.right.toFloat(), it.top.toFloat(), paint)
                                }
                            }
                            if (item.view_type == 8) {
                                canvas?.apply {
                                    drawRect(it.left.toFloat(), it.top - gap.toFloat(), it.right.toFloat(), it.top.toFloat(), paint)
                                }
                            }
                            if (item.view_type == 13) {
                                canvas?.apply {
                                    drawRect(it.left.toFloat(), it.top - gap.toFloat(), it.right.toFloat(), it.top.toFloat(), paint)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
