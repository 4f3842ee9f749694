/*
 * Calls refresh on each added fragment of this manager that implements IRefreshable.
 */
package com.zalnera.android.basic.bean

import android.support.v4.app.FragmentManager

fun FragmentManager.refreshAbles() {
    this.fragments
            .filter { it.isAdded }
            .forEach { (it as? IRefreshable)?.refresh() }
}
