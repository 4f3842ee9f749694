/*
 * Runs a tabbed search screen. Typed text is debounced into a BehaviorSubject that other code
 * reads through provide(). A view pager holds five result fragments, and a history fragment fills
 * a container while the query is empty. dealIntent sets circleId, keyword and only_joined, and
 * these must be set before the lazy fragments are first built, because each fragment reads them
 * only once. A "type" extra or a route URL goes through router to choose the starting tab, and
 * rememberKeyword saves the query and reports a clicked topic or circle result.
 */
package com.zalnera.social.ui.search

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.showKeyboard
import com.zalnera.android.basic.extension.subscribeNext
import com.zalnera.android.basic.extension.toTriple
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.search.fragment.SearchAllFragment
import com.zalnera.social.ui.search.fragment.SearchCircleFragment
import com.zalnera.social.ui.search.fragment.SearchCourseContentFragment
import com.zalnera.social.ui.search.fragment.SearchCourseFragment
import com.zalnera.social.ui.search.fragment.SearchHistoryFragment
import com.zalnera.social.ui.search.fragment.SearchTopic_Fragment

import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_search_.*

import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.KeyWordProvider
import unnamed.RequestTransformer
import unnamed.RxEvent
import unnamed.Route
import unnamed.SchedulerProvider
import unnamed.SimpleObserver
import unnamed.StatusBarUtils

@Route("wits://localhost/search/:s{type}")
class Search_Activity : WitsActivity(), KeyWordProvider {
    /**
     * This is read only when the circle tab's fragment is first created, so changing it later does
     * not affect that fragment.
     */
    var only_joined = false

    override fun provide(): BehaviorSubject<String> {
        return bs
    }

    /**
     * It starts with an empty value, so the subscriber in showHistory gets a value as soon as it
     * subscribes and can decide right away whether to show history.
     */
    private val bs = BehaviorSubject.createDefault<String>("")

    override fun getContentViewRes(): Int {
        return R.layout.activity_search_
    }

    /**
     * Maps each tab key to its pager position, in the same order as items.
     */
    private val TYPE_INDEX = mapOf(
            "index" to 0,
            "course" to 1,
            "courseContent" to 2,
            "circle" to 3,
            "topic" to 4
    )

    override fun initView() {

        StatusBarUtils.applyStatusBarPaddingDefault(new_status_bar, true)

        cancel.setOnClickListener {
            finish()
        }
        viewpager.adapter = IndexPagerAdapter(supportFragmentManager)
        // A value is emitted only after typing pauses for 220 ms, so typing "abc" quickly gives
        // one emission. The timed debounce delivers on another scheduler, which is why showHistory
        // switches back to the main thread.
        edt_query.textChanges()
                .debounce(220, TimeUnit.MILLISECONDS)
                .subscribe({
                    it?.let { bs.onNext(it) }
                })
        // Returning true consumes every editor action. The keyword is saved only on the keyboard
        // search action or an Enter key event.
        edt_query.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                historyFragment?.saveKeyword(edt_query.text.toString())
            }
            true
        }
        tabLayout.setSmoothScroll(true)
        tabLayout.setViewPager(viewpager)
        // A limit of 4 on each side of the current page means all five pages stay alive once they
        // have been created.
        viewpager.offscreenPageLimit = 4
        edt_query.showKeyboard()

        injectURl()
        showHistory()
        if (!TextUtils.isEmpty(keyword))
            // The keyword text set here passes through the same textChanges debounce, so bs
            // receives it like typed input.
            Handler(Looper.getMainLooper()).post {
                edt_query.apply {
                    setText(keyword)
                    moveCursorToEnd()
                }
            }

    }

    /**
     * This is built on first access, so circleId must already be set by then.
     */
    private val historyFragment by lazy {
        SearchHistoryFragment().apply {
            arguments = Bundle().apply {
                putInt("CIRCLEID", circleId)
            }
        }
    }
    /**
     * Each Triple is (position, tab title, fragment). Each fragment is created once and the same
     * instance is returned for its page every time.
     */
    private val items: List<Triple<Int, String, Fragment>>  by lazy {
        listOf(
                (0 to "全部").toTriple(SearchAllFragment.newInstance(circleId)),
                (1 to "课程").toTriple(SearchCourseFragment.newInstance(circleId)),
                (2 to "课程内容").toTriple(SearchCourseContentFragment.newInstance(circleId)),
                (3 to "圈子").toTriple(SearchCircleFragment.newInstance(only_joined)),
                (4 to "话题").toTriple(SearchTopic_Fragment.newInstance(circleId))
        )
    }

    private inner class IndexPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence = items[position].second

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Fragment {
            return items[position].third
        }

    }

    private fun injectURl() {
        try {
            // If the intent has no extras, this line throws, and the catch below turns that into a
            // logged stack trace instead of a crash.
            val type = intent.extras["type"] as? String

            if (type != null) {
                router(type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var keyword: String? = ""
    private fun showHistory() {
        bs
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(object : SimpleObserver<String>() {
                    // History is shown only when the query is empty and the history fragment
                    // reports it needs showing. Any non-empty query hides the container.
                    override fun onNext(t: String) {

                        val isEmpty = TextUtils.isEmpty(t)

                        val show = (isEmpty) && historyFragment.needShow()

                        container.visibility = if (show) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        if (show) {
                            historyFragment.updateSearchHistoryUI()
                        }


                    }
                })
        try {

            historyFragment.show(this, android.support.design.R.id.container)
            container.isClickable = true

            if (historyFragment.needShow()) {
                container.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setTab(position: Int) {
        val max = viewpager?.adapter?.count ?: 0
        // Positions at or past the page count are ignored, and so is everything when there is no
        // adapter (max 0).
        if (position >= max) {
            return
        }
        viewpager?.currentItem = position
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent replaces the old one so that injectURl reads its "type" extra.
        setIntent(intent)
        injectURl()
    }

    override fun update(str: String) {
        edt_query.setText(str)
        // Puts the cursor after the new text. The change also goes through the debounce into bs.
        edt_query.setSelection(edt_query.length())
    }

    fun router(url: String) {
        try {
            // Falls back to mapping a full route URL onto its tab key
            val typeValue = TYPE_INDEX[url] ?: TYPE_INDEX[when (url) {
                "wits://localhost/search/course" -> "course"
                "wits://localhost/search/courseContent" -> "courseContent"
                "wits://localhost/search/circle" -> "circle"
                "wits://localhost/search/topic" -> "topic"
                else -> "index"
            }] as Int

            if (typeValue in 0..(viewpager.adapter!!.count - 1)) {
                setTab(typeValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var circleId = -1

    /**
     * The current query is saved before the type check, so it is saved even for objects that are
     * not reported.
     */
    override fun rememberKeyword(obj: Any) {

        historyFragment.saveKeyword(edt_query.text.toString())

        val (resourceId, resourceType) = when (obj) {
            is TopicDetailEntity -> {
                obj.id.toInt() to "topic"
            }
            is CircleDetail -> {
                obj.id to "circle"
            }
            else -> {
                return
            }
        }

        // The reported search type follows the current tab. On course tabs 1 and 2 it falls back
        // to the resource type, so clicking a topic while on tab 1 reports "topic".
        val searchType = when (viewpager.currentItem) {
            0 -> "all"
            3 -> "circle"
            4 -> "topic"
            else -> resourceType
        }
        // The report is sent without waiting for its result and without using it.
        ApiClient.create(RxEvent::class.java)
                .clickSearchResult(mapOf(
                        "resource_id" to resourceId,
                        "resource_type" to resourceType,
                        "search_type" to searchType,
                        "word" to edt_query.text.toString()
                ))
                .compose(RequestTransformer())
                .subscribeNext()
    }

    override fun dealIntent(intent: Intent?) {
        if (intent != null) {
            this.circleId = BundleHelper.getInt(intent.extras, "circleId", -1)
            // Any id below 1, such as 0, is stored as -1.
            if (circleId < 1) {
                circleId = -1
            }
            this.keyword = BundleHelper.getString(intent.extras, "keyword")
            // Only the exact string "true" turns this on.
            this.only_joined = BundleHelper.getString(intent.extras, "only_joined") == "true"
        }
    }

}
