/*
 * Shows the user's questions in a list that loads more pages as it scrolls, with a cursor carried
 * between requests. initView builds the adapter and empty view, sets the adapter mode from type,
 * starts the LoadMoreController with this fragment as listener, and wires up the click handlers.
 * onLoadMore and onRefresh both call getData, and the presenter returns each page through
 * questionList. questionList then updates the adapter and stores the cursor for the next request.
 */
package com.zalnera.social.ui.quora.self.question

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.push.R
import com.zalnera.social.bean.quora.Question
import com.zalnera.social.ui.post.PostNavigator
import com.zalnera.social.ui.quora.self.widget.UnAnswerWithoutAnswerButtonAdapter
import com.qualeno.robin.Router
import unnamed.ItemClickListener
import unnamed.LoadMoreFooter
import unnamed.LoadMoreController
import unnamed.PresenterFragment

/**
 * 已提问问题
 */
@Deprecated("unused")
class SelfQuoraQuestionChildFragment : PresenterFragment<SelfQuoraChildQustionPresenter>(), LoadMoreController.LoadMoreListener, SelfQuoraChildQustionPresenter.ISelfQuoraView {

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: UnAnswerWithoutAnswerButtonAdapter
    val helper = LoadMoreController()
    /**
     * Read in initView, getData and every click, so it must be set before the view is created.
     */
    var type = TYPE_ANSWERED
    /**
     * Empty means the next response is treated as the first page; onRefresh resets it to this.
     */
    private var nextCursor = ""

    /**
     * Any type other than the two constants sends no request.
     */
    override fun getData() {
        if (type == TYPE_ANSWERED)
            presenter.getAllMyUnAnsweredQuestion(nextCursor)
        else if (type == TYPE_UNANSWERED)
            presenter.getAllMyQuestion(nextCursor)
    }

    override fun initView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // activity!! throws if the fragment is not attached when the view is built.
        adapter = UnAnswerWithoutAnswerButtonAdapter(activity!!).apply {
            emptyView = SimpleEmptyView(activity!!).apply {
                findViewById<ImageView>(R.id.img)?.setImageResource(com.zalnera.social.R.drawable.empty_view_you_have_no_quoras)
            }
        }
        if (type == TYPE_ANSWERED)
            adapter.type = UnAnswerWithoutAnswerButtonAdapter.TYPE_ONE
        else if (type == TYPE_UNANSWERED)
            adapter.type = UnAnswerWithoutAnswerButtonAdapter.TYPE_TWO
        recyclerView.adapter = adapter

        // Registers this fragment for onLoadMore and onRefresh, which drive all later requests.
        helper.start(recyclerView, LoadMoreFooter.DEFAULT, this)

        adapter.setBindConfig(object : ItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                if (type == typeAnswered) {
                    if (adapter.getItems() != null) {
                        // The bounds check guards against a position that no longer matches the
                        // adapter's items, for example after removeItemAt.
                        if (position >= 0 && position < adapter.getItems().size) {
                            val item = adapter.getItem(position)
                            if (item != null)
                                PostNavigator.openUnAnswerDetail(this@SelfQuoraQuestionChildFragment.activity, item.circle.id, item, position)
                        }
                    }
                }
            }

            override fun onItemChildClick(view: View?, position: Int) {
                if (adapter.getItems() != null) {
                    if (position >= 0 && position < adapter.getItems().size) {
                        val item = adapter.getItem(position)
                        if (item == null) {
                            return
                        }
                        // view!! assumes every child click reports its view.
                        when (view!!.id) {
                            R.id.view_adoption -> {
                                if (type == typeAnswered) {
                                    PostNavigator.openPostTopic(this@SelfQuoraQuestionChildFragment.activity, item.circle.id, item)
                                }
                            }
                            R.id.view_ignore -> {
                                if (type == typeAnswered) {
                                    PostNavigator.openQuestionStub(this@SelfQuoraQuestionChildFragment.activity, item.circle.id, item)
                                }
                            }
                            // The row is removed from the adapter straight after deleteQuestion is
                            // called, without waiting for that call's result.
                            R.id.clear_btn -> {
                                if (type == typeAnswered || type == typeUnanswered) {
                                    (presenter as SelfQuoraChildQustionPresenter).deleteQuestion(item.id)
                                    adapter.removeItemAt(position)
                                }
                            }
                            R.id.iv_creator -> {
                                // Opens the creator's profile route, built from the creator's
                                // user_id.
                                Router.navigate(activity, "/users/${item.creator.user_id}")
                            }
                        }
                    }
                }
            }

        })

    }

    override fun onLoadMore() {
        getData()
    }

    override fun onRefresh() {
        // Clearing the cursor makes questionList treat the next page as the first one.
        nextCursor = ""
        getData()
    }

    override fun createPresenter(): SelfQuoraChildQustionPresenter {
        return SelfQuoraChildQustionPresenter(this)
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(com.zalnera.social.R.layout.fragment_recycler, container, false)
    }

    /**
     * apiError and error run the same cleanup: they reset the load-more controller and hide the
     * refresh indicator.
     */
    override fun apiError(code: Int, msg: String): Boolean {
        helper.resetExhausted()
        hideRefreshing()
        return false
    }

    override fun error(throwable: Throwable): Boolean {
        helper.resetExhausted()
        hideRefreshing()
        return false
    }

    override fun questionList(questions: List<Question>, nextCursor: String, totalCount: Int) {
        this.hideRefreshing()
        // The second argument is true only when no cursor was stored before this page, which
        // happens on the first load or after a refresh.
        adapter.updateItems(questions, TextUtils.isEmpty(this.nextCursor))
        val previousCursor = this.nextCursor
        this.nextCursor = nextCursor
        // Example: the stored cursor is "" and the server returns "c2", so items are updated with
        // true, "c2" is stored and paging continues. If the next response returns "c2" again, the
        // cursor is unchanged and paging stops, just as it does when the cursor is empty.
        helper.setAllLoaded(TextUtils.isEmpty(nextCursor) || TextUtils.equals(nextCursor, previousCursor))
    }

    companion object {

        /**
         * These are mutable private values; typeAnswered and typeUnanswered expose them to the
         * click handlers.
         */
        private var TYPE_ANSWERED = 1

        private var TYPE_UNANSWERED = 2

        val typeAnswered: Int
            get() = TYPE_ANSWERED

        val typeUnanswered: Int
            get() = TYPE_UNANSWERED

        fun newInstance(): SelfQuoraQuestionChildFragment {
            return SelfQuoraQuestionChildFragment()
        }
    }


    /**
     * Only calls through to the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
