package com.zalnera.social.ui.quora.self.answer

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
import com.zalnera.social.ui.quora.self.MyQuestionAndAnswerAdapter
import com.zalnera.social.ui.quora.self.SelfQuoraActivity
import unnamed.LoadMoreController
import unnamed.LoadMoreFooter
import unnamed.PresenterFragment

/**
 * 我的回答: the questions put to the user, all of them or only the (un)answered ones
 * (SelfQuoraActivity's filter), paged by cursor.
 */
class MyAnswersFragment : PresenterFragment<MyAnswersPresenter>(), MyAnswersPresenter.IAnswerListView,
        LoadMoreController.LoadMoreListener {

    private lateinit var adapter: MyQuestionAndAnswerAdapter
    private val loader = LoadMoreController()
    private var filterType = SelfQuoraActivity.allFilter
    /** Cursor of the page asked for last ("" = first page) and of the page after it. */
    private var requestedCursor = ""
    private var nextCursor = ""

    override fun createPresenter() = MyAnswersPresenter(this)

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_recycler, container, false)

    override fun initView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MyQuestionAndAnswerAdapter(activity!!, 1)
        recyclerView.adapter = adapter
        loader.start(recyclerView, LoadMoreFooter.DEFAULT, this)
        RecyclerStateManager().bind(recyclerView).setEmptyText("暂无问答")
    }

    override fun getData() = load("")

    private fun load(cursor: String) {
        requestedCursor = cursor
        when (filterType) {
            SelfQuoraActivity.unansweredFilter -> presenter.getAllMyAnswersThatnotbeenAnswered(cursor)
            SelfQuoraActivity.answeredFilter -> presenter.getAllMyAnswersThatbeenAnswered(cursor)
            else -> presenter.getAllMyAnswers(cursor)
        }
    }

    override fun showAnswers(questions: List<Question>, nextCursor: String) {
        // A first page replaces the rows, a further one is appended.
        adapter.updateItems(questions, TextUtils.isEmpty(requestedCursor))
        this.nextCursor = nextCursor ?: ""
        loader.setNoMore(TextUtils.isEmpty(nextCursor))
    }

    override fun onLoadMore() {
        if (!TextUtils.isEmpty(nextCursor)) load(nextCursor)
    }

    override fun apiError(code: Int, message: String?): Boolean {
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

    companion object {
        fun newInstance() = MyAnswersFragment()
    }
}
