/*
 * Holds one RecycledViewPool, created on first access of pool.
 */
package com.zalnera.social.util

import android.support.v7.widget.RecyclerView

class iRVPool {
    val pool: RecyclerView.RecycledViewPool by lazy { RecyclerView.RecycledViewPool() }
}
