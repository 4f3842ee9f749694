/*
 * Pairs the hot-search list with the history list so that Observable.zip can emit both at once.
 */
package com.zalnera.social.ui.search.fragment

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.social.bean.search.HotItem
import io.reactivex.functions.BiFunction

internal object PairCombiner : BiFunction<CommonList<HotItem>, List<String>, Pair<CommonList<HotItem>, List<String>>> {
    override fun apply(t1: CommonList<HotItem>, t2: List<String>): Pair<CommonList<HotItem>, List<String>> {
        return t1 to t2
    }
}
