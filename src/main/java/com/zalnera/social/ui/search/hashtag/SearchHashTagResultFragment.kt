/*
 * Runs the tag search from the host's query box. Text that has settled for 220 ms goes to search,
 * which records the keyword. On an empty word it asks the host for the recommended tags; otherwise
 * it shows the result list and fetches the first page. fetch asks for 20 tags per page by cursor,
 * replaces the rows on a refresh and appends them otherwise.
 */
package com.zalnera.social.ui.search.hashtag

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.network.entity.IBaseNetView
import com.zalnera.android.basic.widget.EditTextWithDel
import com.zalnera.social.R
import com.zalnera.social.bean.label.Label
import unnamed.ApiClient
import unnamed.ItemClickListener
import unnamed.LabelApi
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.RequestTransformer
import unnamed.SchedulerProvider
import unnamed.WitsFragment
import java.util.concurrent.TimeUnit

/**
 * The hashtags matching what is typed in SearchHashTagActivity's query box, led by the typed tag
 * itself when no tag is exactly it (picking that one makes a new tag); an empty query shows the
 * recommended tags instead. A picked tag is the activity's result.
 */
class SearchHashTagResultFragment : WitsFragment(), IBaseNetView, LoadMoreController.LoadMoreListener {

    lateinit var mAdapter: HashTagSearchResultAdapter
    private val paginateHelper = LoadMoreController()
    private val labelApi by lazy { ApiClient.create(LabelApi::class.java) }
    private var keyword = ""
    private var cursor = ""

    companion object {
        fun newInstance() = SearchHashTagResultFragment()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.common_recycler, container, false)

    override fun initView(view: View) {
        mAdapter = HashTagSearchResultAdapter(context!!)
        mAdapter.setBindConfig(object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A position outside the items, such as a stale one, is ignored.
                if (position !in 0 until mAdapter.items.size) return
                // A row is either a Label or the typed word as a String, so the tag text comes
                // from whichever one it is.
                val item = mAdapter.getItem(position)
                (activity as? SearchHashTagActivity)?.deliverResult((item as? Label)?.content ?: item as String)
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
        paginateHelper.start(recyclerView, LoadMoreFooter.DEFAULT_STYLE, this)

        activity?.findViewById<EditTextWithDel>(R.id.edt_query)?.let { query ->
            addDisposable(query.textChanges()
                    .debounce(220, TimeUnit.MILLISECONDS)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe { search(it.trim()) })
        }
    }

    /**
     * Nothing loads on its own; every load starts from the query box.
     */
    override fun getData() {
    }

    private fun search(word: String) {
        val host = activity as? SearchHashTagActivity ?: return
        keyword = word
        mAdapter.currentKeyword = word
        // An empty word still becomes the keyword, so a late answer for the word typed before is
        // dropped.
        if (TextUtils.isEmpty(word)) {
            host.showRecommendTagList()
            return
        }
        host.showSearchResultList()
        fetch(true)
    }

    override fun onLoadMore() {
        // An empty cursor means a refresh is under way or the last page was reached, so nothing
        // more is requested.
        if (!TextUtils.isEmpty(cursor)) fetch(false)
    }

    private fun fetch(refresh: Boolean) {
        if (refresh) cursor = ""
        // The word is captured now so the answer can be checked against the keyword current when
        // it arrives.
        val word = keyword
        addDisposable(labelApi.searchTag(word, cursor, 20)
                .compose(RequestTransformer<CommonList<Label>>())
                .subscribeWith(object : EntitySubscriber<CommonList<Label>>(this) {
                    override fun onNext(data: CommonList<Label>) {
                        if (word != keyword) return
                        val labels = data.items ?: emptyList<Label>()
                        if (refresh) {
                            val rows = ArrayList<Any>(labels)
                            // Example: typing art with tags artist and arts found gives rows art,
                            // artist, arts; if a tag named art is among them, no extra row is
                            // added.
                            if (labels.none { it.content == word }) rows.add(0, word)
                            mAdapter.replaceItems(rows)
                        } else {
                            mAdapter.addItems(labels)
                        }
                        // A missing next cursor ends paging, and the controller is told there is
                        // no more.
                        cursor = data.next_cursor ?: ""
                        paginateHelper.setNoMore(TextUtils.isEmpty(cursor))
                    }
                }))
    }

    override fun apiError(code: Int, msg: String?) = false

    override fun error(throwable: Throwable?) = false
}
