/*
 * Adds scroll and divider helpers for RecyclerView and NestedScrollView. The
 * ObservableRecyclerView functions wrap Kotlin lambdas in a single callbacks object, pass it to
 * setScrollViewCallbacks, and return it to the caller. Calling doScrollChanged and then
 * doUpOrCancelMotionEvent therefore keeps only the second set of callbacks, and addScrollListener
 * takes both lambdas at once. addOnScrollListener reads the view's current listener by reflection,
 * so a new listener runs after the old one instead of replacing it.
 */
package com.zalnera.android.basic.extension

import android.support.annotation.ColorInt
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations

fun ObservableRecyclerView.doScrollChanged(action: (scrollY: Int, firstScroll: Boolean, dragging: Boolean) -> Unit): ObservableScrollViewCallbacks {
    return addScrollListener(scrollChanged = action)
}

fun ObservableRecyclerView.doUpOrCancelMotionEvent(action: (scrollState: ScrollState?) -> Unit): ObservableScrollViewCallbacks {
    return addScrollListener(upOrCancelMotionEvent = action)
}

fun ObservableRecyclerView.addScrollListener(scrollChanged: ((scrollY: Int, firstScroll: Boolean, dragging: Boolean) -> Unit)? = null, upOrCancelMotionEvent: ((scrollState: ScrollState) -> Unit)? = null): ObservableScrollViewCallbacks {
    val observableScrollViewCallbacks = object : ObservableScrollViewCallbacks {
        override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
            scrollChanged?.invoke(scrollY, firstScroll, dragging)
        }

        override fun onDownMotionEvent() {

        }

        override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
            // The state is only unwrapped when an action is set. A null state then throws, because
            // the action takes a non-null ScrollState.
            upOrCancelMotionEvent?.invoke(scrollState!!)
        }
    }
    setScrollViewCallbacks(observableScrollViewCallbacks)
    return observableScrollViewCallbacks
}

fun RecyclerView.divider(size: Int, @ColorInt colorInt: Int) {
    // Draws dividers with no side margins, e.g. divider(1, color) behaves like divider(1, color,
    // 0, 0).
    divider(size, colorInt, 0, 0)
}

fun RecyclerView.divider(size: Int, @ColorInt colorInt: Int, marginLeft: Int, marginRight: Int) {
    // Each call adds one more decoration, so calling divider twice on the same view draws two
    // dividers between items.
    addItemDecoration(ItemDecorations.DividerBuilder(context)
            .size(size)
            .margin(marginLeft, marginRight)
            .color(colorInt)
            .build())
}


/**
 * Chains [listener] after the listener already set on this view, read via reflection.
 */
fun NestedScrollView.addOnScrollListener(listener: NestedScrollView.OnScrollChangeListener) = try {
    // If the lookup or access fails, the catch block only prints the stack trace and no listener
    // is set.
    val field = javaClass.getDeclaredField("mOnScrollChangeListener")
    field.isAccessible = true
    val mListener = field.get(this)
    // With no listener set, the field is null and the new listener is set directly. Otherwise a
    // wrapper calls the old listener first, then the new one. For example, chaining B onto A makes
    // every scroll call A and then B.
    if (mListener is NestedScrollView.OnScrollChangeListener) {
        setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(nestedScrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                mListener.onScrollChange(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY)
                listener.onScrollChange(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        })
    } else {
        setOnScrollChangeListener(listener)
    }
} catch (e: Exception) {
    e.printStackTrace()
    // Unit gives the catch branch the same type as the try branch of this expression body.
    Unit
}
