/*
 * Shows a cursor-paged list of answers in a RecyclerView and picks one of two presenter loads by
 * type. initView sets up the adapter, empty view, item spacing and the load-more helper. getData
 * asks the presenter for the page after the stored cursor, and showTopicList fills the adapter,
 * sets whether all pages are loaded and stores the next cursor. Refresh clears the cursor so the
 * next load starts over, and both error callbacks reset the helper and hide loading.
 */
package com.zalnera.social.ui.quora.self.answer

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.push.R
import com.zalnera.social.bean.circle.MemberList
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.bean.topic.TopicList
import com.zalnera.social.ui.quora.self.widget.SelfAnswerAdapter
import com.zalnera.social.ui.topic.view.AbsTopicListCard
import unnamed.DensityUtil
import unnamed.LoadMoreFooter
import unnamed.LoadMoreController
import unnamed.TopicListOperate
import unnamed.PresenterFragment

// 弃用
@Deprecated("unused")
class SelfQuoraAnswerChildFragment : PresenterFragment<SelfQuoraChildAnswerPresenter>(),
        LoadMoreController.LoadMoreListener, SelfQuoraChildAnswerPresenter.ITopicListView, SelfQuoraChildAnswerPresenter.ISelfAnswersView {
    /**
     * An empty cursor asks for the first page; a type other than the two constants loads nothing.
     */
    override fun getData() {
        when (type) {
            TYPE_BY_ME -> presenter.loadFirst(cursor)
            TYPE_TO_ME -> presenter.loadSecond(cursor)
        }
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById<View>(R.id.recyclerview) as RecyclerView
        val activity = this.activity!!

        val adapter = SelfAnswerAdapter(activity)

        val emptyView = SimpleEmptyView(activity)
        emptyView.findViewById<ImageView>(R.id.img)?.setImageResource(com.zalnera.social.R.drawable.empty_view_you_have_no_quoras)
        adapter.setEmptyView(emptyView)
        this.adapter = adapter

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Example: if dp12 is 24px, item 0 gets 24px on top, every other item gets 12px,
                // and each item gets 12px below, so neighbouring items end up 24px apart.
                val dp12 = DensityUtil.dp2px(context, 12f)
                // the first item gets the full spacing on top, the others half of it
                outRect.top = if (childAdapterPosition == 0) dp12 else dp12 / 2
                outRect.bottom = dp12 / 2
            }
        })
        // Registers this fragment as the listener, so reaching the footer calls onLoadMore and
        // fetches the page after the stored cursor.
        mHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this)

        mOperate = TopicListOperate(activity, adapter)
    }

    override fun onLoadMore() {
        getData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only children attached at this moment are checked; each AbsTopicListCard among them is
        // unregistered from MessageCenter.
        val childCount = recyclerView.childCount
        for (i in 0..childCount - 1) {
            val childAt = recyclerView.getChildAt(i)
            if (childAt is AbsTopicListCard) {
                MessageCenter.getInstance().unregister(childAt)
            }
        }
    }

    lateinit var recyclerView: RecyclerView

    lateinit var adapter: SelfAnswerAdapter
    lateinit var mOperate: TopicListOperate

    override fun onRefresh() {
        // An empty cursor makes getData start from the first page, and showTopicList then treats
        // the result as that first page.
        cursor = ""
        getData()
    }

    private var hasTop: Boolean = false

    override fun createPresenter(): SelfQuoraChildAnswerPresenter = SelfQuoraChildAnswerPresenter(this)

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
            = inflater.inflate(com.zalnera.social.R.layout.fragment_recycler, container, false)

    override fun showAllAnswers() {
    }

    override fun showAnsweredByMe() {
    }

    override fun showAnsweredToMe() {
    }

    /**
     * Resets the helper's exhausted state so paging can be tried again after this failure, and
     * returns false; error does the same for thrown errors.
     */
    override fun apiError(code: Int, msg: String): Boolean {
        mHelper.resetExhausted()
        hideLoading()
        return false
    }

    override fun error(throwable: Throwable): Boolean {
        mHelper.resetExhausted()
        hideLoading()
        return false
    }

    override fun showAnswers(memberList: MemberList) {
        if (memberList.items != null && memberList.items.size != 0) {
            if (memberList.items.size == 1 && memberList.items[0].role_id == 1) {
                adapter.notifyDataSetChanged()
            } else {
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showTopicList(list: TopicList) {
        hideLoading()
        // The second argument is true only when the cursor is still empty, meaning this list is
        // the first page.
        adapter.setItems(list.items, TextUtils.isEmpty(cursor))
        // Checked before cursor is overwritten: an empty or repeated next cursor ends paging.
        mHelper.setAllLoaded(TextUtils.isEmpty(list.next_cursor) || TextUtils.equals(cursor, list.next_cursor))
        cursor = list.next_cursor
    }

    override fun showQuestionList(list: List<Question>) {
    }

    private var cursor: String = ""

    /**
     * Chooses which presenter load getData calls, so it must be set before the first load.
     */
    var type = Companion.TYPE_BY_ME

    companion object {
        val TYPE_BY_ME = 1
        /**
         * Equals 2, one above TYPE_BY_ME.
         */
        val TYPE_TO_ME = TYPE_BY_ME + 1

        fun newInstance(): SelfQuoraAnswerChildFragment {
            val fragment = SelfQuoraAnswerChildFragment()
            return fragment
        }


    }


    /**
     * Shared by initView, both error callbacks and showTopicList, which keeps the paging state in
     * one place.
     */
    val mHelper = LoadMoreController()


}
