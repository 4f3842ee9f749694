/*
 * Pages a question list by cursor. load records the cursor it asks for and calls the subclass's
 * loadPage, and the subclass's presenter answers through showPage. showPage replaces or appends
 * rows according to that recorded cursor and keeps the next cursor for onLoadMore. initView must
 * run before a page arrives, since showPage uses the lateinit adapter and the loader that initView
 * starts. Changing the filter restarts from the first page.
 */
package com.zalnera.social.ui.quora.self

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.zalnera.social.bean.quora.Question
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.AbsPresenter
import unnamed.PresenterFragment

/**
 * A list of SelfQuoraActivity's questions, all of them or only the (un)answered ones (its filter),
 * paged by cursor; the presenter of the list loads the pages.
 */
abstract class SelfQuoraListFragment<P : AbsPresenter<*>>(private val adapterType: Int) : PresenterFragment<P>(),
        LoadMoreController.LoadMoreListener {

    private lateinit var adapter: MyQuestionAndAnswerAdapter
    private val loader = LoadMoreController()
    private var filterType = SelfQuoraActivity.allFilter
    /** Cursor of the page asked for last ("" = first page) and of the page after it. */
    private var requestedCursor = ""
    private var nextCursor = ""

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_recycler, container, false)

    override fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // This needs the fragment to be attached to an activity.
        adapter = MyQuestionAndAnswerAdapter(activity!!, adapterType)
        recyclerView.adapter = adapter
        loader.start(recyclerView, LoadMoreFooter.DEFAULT, this)
        RecyclerStateManager().bind(recyclerView).setEmptyText("暂无问答")
    }

    override fun getData() = load("")

    private fun load(cursor: String) {
        // The cursor is recorded before asking, so showPage judges the answer by the latest
        // request.
        requestedCursor = cursor
        loadPage(filterType, cursor)
    }

    /** Asks the presenter for a page of the list under the filter. */
    protected abstract fun loadPage(filterType: Int, cursor: String)

    /** The page the presenter loaded. */
    protected fun showPage(questions: List<Question>, nextCursor: String) {
        // A first page replaces the rows, a further one is appended.
        adapter.updateItems(questions, TextUtils.isEmpty(requestedCursor))
        this.nextCursor = nextCursor ?: ""
        // For example, load("") gets rows and "c2", which replaces the list and allows more.
        // onLoadMore then loads "c2", and its answer with "" appends the rows and ends paging.
        loader.setNoMore(TextUtils.isEmpty(nextCursor))
    }

    override fun onLoadMore() {
        if (!TextUtils.isEmpty(nextCursor)) load(nextCursor)
    }

    override fun apiError(code: Int, message: String?): Boolean {
        // Failures leave the rows and cursors unchanged, so the next onLoadMore asks for the same
        // nextCursor.
        loader.resetExhausted()
        return false
    }

    override fun error(e: Throwable?): Boolean {
        loader.resetExhausted()
        return false
    }

    fun currentFilterType() = filterType

    /** Shows the questions of another filter, from their first page. */
    fun updateFilterType(type: Int) {
        filterType = type
        load("")
    }
}
