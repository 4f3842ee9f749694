/*
 * Wraps receiver extension functions of this package as plain functions that take the receiver as
 * an argument, so Java and other call sites can use them. The @JvmStatic members of the object are
 * called from Java as static methods of ContextExtensions. Each top-level function forwards its
 * first argument as the receiver of the matching extension and passes its other arguments on
 * unchanged. Nothing here holds state.
 */
package com.zalnera.android.basic.extension

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.view.View
import android.view.ViewGroup
import unnamed.ToastUtil

/**
 * Colours, drawables and sizes of a context.
 */
object ContextExtensions {
    @JvmStatic
    fun dip(context: Context?, dimen: Float): Int = context.dip2px(dimen)

    @JvmStatic
    fun getColorCompat(context: Context, resourceId: Int): Int = ContextCompat.getColor(context, resourceId)

    /**
     * The return type is nullable to match ContextCompat.getDrawable.
     */
    @JvmStatic
    fun getDrawableCompat(context: Context, resourceId: Int): Drawable? = ContextCompat.getDrawable(context, resourceId)
}

// The extension functions in the form that takes the receiver as the first argument.

fun contextColor(context: Context?, resourceId: Int): Int = context.color(resourceId)

fun fragmentColor(fragment: Fragment, resourceId: Int): Int = fragment.color(resourceId)

/**
 * This takes any Number, whereas dip in the object takes only a Float.
 */
fun dip2px(context: Context?, dimen: Number): Int = context.dip2px(dimen)

fun toast(context: Context, str: String) = context.toast(str)

fun showToast(str: String) = ToastUtil.show(str)

fun fragmentToast(fragment: Fragment, str: String) = fragment.toast(str)

fun intentTo(context: Context, activityClass: Class<out Activity>, bundle: Bundle = Bundle()) =
        context.intentTo(activityClass, bundle)

fun intentToWithPairs(context: Context, activityClass: Class<out Activity>, vararg pairs: Pair<String, String>) =
        context.intentTo(activityClass, *pairs)

/**
 * The defaults are MATCH_PARENT for width and WRAP_CONTENT for height.
 */
fun <T : View> setLayoutSize(view: T, width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T =
        view.lp(width, height)

fun showKeyboard(view: View) = view.showKeyBoard()

/** Makes the view's height equal its width once it is measured. */
fun sizeHeightToWidth(view: View) = view.w2h11Resize()

fun resizeOnDraw(view: View, width: Int, height: Int) = view.resizeWhenDraw(width, height)

fun detachFromParent(view: View) = view.removeParent()

fun addOnScrollListener(view: NestedScrollView, listener: NestedScrollView.OnScrollChangeListener) =
        view.addOnScrollListener(listener)
