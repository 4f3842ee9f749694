/*
 * Finds the first fully visible child of a RecyclerView and hands it to the registered CallBack,
 * but only on Wi-Fi. The check runs when scrolling becomes idle and 100 ms after the window
 * regains focus.
 */
package com.qualeno.framework.media.manager

import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * One file-level slot, so each bindRecyclerView call replaces the callback for every list bound
 * earlier.
 */
private var callBack: CallBack? = null

fun onRecyclerViewViewPlay(recyclerView: RecyclerView) {
    recyclerView.playVisibleItem()
}

private fun RecyclerView.playVisibleItem() {
    if (!checkWifi(context)) {
        return
    }
    val manager = layoutManager
    if (manager is LinearLayoutManager) {
        val first = manager.findFirstCompletelyVisibleItemPosition()
        val last = manager.findLastCompletelyVisibleItemPosition()
        // Walks child indices (attached views, not adapter positions) from 0 through one past the
        // visible span; first 4 and last 6 give i = 0..3. getChildAt may return null at the end,
        // which the check below handles.
        for (i in 0..((last - first) + 1)) {
            val itemView = getChildAt(i)
            val rect2 = Rect()
            itemView?.getLocalVisibleRect(rect2)
            // Fully visible means the local visible rect starts at top 0 and its bottom equals the
            // view height.
            if (itemView != null &&
                    itemView.visibility == View.VISIBLE &&
                    rect2.top == 0 &&
                    itemView.height == rect2.bottom) {
                callBack?.onItemVisible(itemView)
                break
            }
        }
    }
}

fun bindRecyclerView(recyclerView: RecyclerView, cb: CallBack?) {
    callBack = cb
    recyclerView.addOnScrollListener(PlayerScrollListener())
    recyclerView.viewTreeObserver.addOnWindowFocusChangeListener {
        if (it) {
            recyclerView.postDelayed({
                onRecyclerViewViewPlay(recyclerView)
            }, 100)
        }
    }
}

/**
 * True only when an active network exists, is available and is Wi-Fi; no active network gives
 * false.
 */
private fun checkWifi(context: Context): Boolean {
    val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = systemService.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isAvailable &&
            (activeNetworkInfo.type == (ConnectivityManager.TYPE_WIFI))
}
