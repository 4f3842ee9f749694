/*
 * Gives the app's screens other names for receiver extensions defined elsewhere in this package,
 * and adds a few small helpers. Most bodies forward to the extension with the matching name, using
 * the same receiver and arguments. inflate2 asserts the group with !!, so a null receiver throws
 * NullPointerException before anything is inflated. takeAtMost trims the list itself, in place.
 */
package com.zalnera.android.basic.extension

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.webview.widget.WSCNWebView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

// Extension functions under the names the app's screens call them by.

fun Context?.contextColor(resourceId: Int): Int = color(resourceId)

fun Context.getColorCompat(resourceId: Int): Int = color(resourceId)

/**
 * The receiver may be null, and it is passed on to color as it is.
 */
fun View?.viewColor(resourceId: Int): Int = color(resourceId)

fun View.viewDip2px(dimen: Float): Int = dip2px(dimen)

fun Fragment.fragmentToast(str: String) = toast(str)

/**
 * Each call without a bundle gets a new empty Bundle.
 */
fun Fragment.fragmentIntentTo(activityClass: Class<out Activity>, bundle: Bundle = Bundle()) =
        intentTo(activityClass, bundle)

fun Context.intentToWithPairs(activityClass: Class<out Activity>, vararg pairs: Pair<String, String>) =
        intentTo(activityClass, *pairs)

/** Inflates the layout as a child of this group (not attached). */
fun ViewGroup?.inflate2(resID: Int): View = LayoutInflater.from(this!!.context).inflate(resID, this, false)

infix fun <A, B, C> Pair<A, B>.toTriple(that: C): Triple<A, B, C> = tri(that)

/** Subscribes and ignores the events. */
fun <T> Observable<T>.subscribeNext(): Disposable = go()

fun WSCNWebView.destroyWebView() = doDetach()

/** Drops the elements after the first max ones. */
fun <E> MutableList<E>.takeAtMost(max: Int): MutableList<E> {
    // Removing from the end keeps the surviving elements in order; for example, five elements with
    // max 3 leave the first three. A max of 0 empties the list, and a negative max reaches
    // removeAt(-1) and throws.
    while (size > max) removeAt(size - 1)
    // The same list comes back, shortened in place, so the call can be chained.
    return this
}

/**
 * The defaults are the same as for the plain setLayoutSize function in ContextExtensions.kt.
 */
fun <T : View> T.setLayoutSize(width: Int = ViewGroup.LayoutParams.MATCH_PARENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): T =
        lp(width, height)

fun View.showKeyboard() = showKeyBoard()
