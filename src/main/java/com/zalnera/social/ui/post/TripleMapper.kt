/*
 * Returns the item from each tick-and-item pair, so zipWith uses the interval only to pace the
 * dialog's items.
 */
package com.zalnera.social.ui.post

import android.view.View

import kotlin.Triple

import io.reactivex.functions.BiFunction

object TripleMapper : BiFunction<Long, Triple<Int, String, View.OnClickListener>, Triple<Int, String, View.OnClickListener>> {
    override fun apply(t1: Long, t2: Triple<Int, String, View.OnClickListener>): Triple<Int, String, View.OnClickListener> {
        return t2
    }
}
