// Stand-in for androidx core-ktx (not served): the ViewGroup index operator.
package androidx.core.view

import android.view.View
import android.view.ViewGroup

/** The child at [index]; throws IndexOutOfBoundsException when there is none. */
operator fun ViewGroup.get(index: Int): View =
        getChildAt(index) ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")
