/*
 * Hosts the four result pages of a search inside one circle and feeds them the typed query. Text
 * changes that have settled for 220 ms go into a BehaviorSubject. That subject is handed out both
 * as the KeywordSubjectProvider subject and as the KeyWordProvider stream, so a page that
 * subscribes late still gets the latest query at once.
 */
package com.zalnera.social.ui.search.searchInCircle

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.widget.viewpager.with
import com.zalnera.social.R
import com.zalnera.social.ui.search.fragment.SearchUserFragment
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_search_.*
import unnamed.BundleHelper
import unnamed.KeyWordProvider
import unnamed.Route

/**
 * Search inside one circle (CircleTopicListActivity's search action): its topics, questions, tags
 * and members, each page following the typed query.
 */
@Route(SearchInCircleRoutes.SEARCH_IN_CIRCLE_URL)
class SearchInCircleActivity : WitsActivity(), KeywordSubjectProvider, KeyWordProvider {

    private val keywords = BehaviorSubject.create<String>()

    override fun getContentViewRes(): Int = R.layout.activity_search_

    override fun initView() {
        val circleId = BundleHelper.getString(intent.extras, SearchInCircleRoutes.CIRCLE_ID_KEY) ?: ""
        cancel.setOnClickListener { finish() }
        viewpager.with(listOf(
                "话题" to SearchTopicInCircleFragment.newInstance(circleId),
                "问答" to SearchQuoraInCircleFragment.newInstance(circleId),
                "标签" to SearchTagInCircleFragment.newInstance(circleId),
                "成员" to SearchUserFragment.newInstance(BundleHelper.getInt(intent.extras, SearchInCircleRoutes.CIRCLE_ID_KEY))))
        // A limit of three off-screen pages keeps all four pages alive while any one of them is
        // shown.
        viewpager.offscreenPageLimit = 3
        tabLayout.setViewPager(viewpager)
        addDisposable(edt_query.textChanges().debounce(220, TimeUnit.MILLISECONDS).subscribe { keywords.onNext(it) })
    }

    override fun getKeywordSubject(): Subject<String> = keywords

    override fun provide(): BehaviorSubject<String> = keywords

    override fun update(str: String) {
        // Setting the text fires a text change, so the query also reaches the pages through the
        // same stream.
        edt_query.setText(str)
    }

    /** A search in a circle keeps no history. */
    override fun rememberKeyword(obj: Any) {
    }
}
