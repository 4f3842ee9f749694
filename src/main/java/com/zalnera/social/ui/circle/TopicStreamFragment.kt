/*
 * Shows a pull-to-refresh, paged list of topics below a top section, with TopicStreamPresenter
 * fetching data and calling back into the fragment. initView builds the list, adapter, divider,
 * paging controller and empty/error states. getData, swipe refresh and state-view clicks ask the
 * presenter for top data and the first page, while onLoadMore asks for later pages. Results come
 * back through setTopData, showTopic, listEnd, apiError and error. A message-center listener,
 * registered in onAttach and removed in onDestroy, adds new topics or swaps in updated ones, and a
 * separate subscription reloads on an event when the user is signed in.
 */
package com.zalnera.social.ui.circle

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.messagecenter.MessageListener
import com.zalnera.android.basic.recyclerhelper.itemdecoration.ItemDecorations
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.android.basic.widget.WitsRefreshLayout
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleList
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.qualeno.robin.Router

import unnamed.AdapterBinder
import unnamed.DensityUtil
import unnamed.LoadMoreFooter
import unnamed.LoadMoreController
import unnamed.SimpleObserver
import unnamed.TopicStreamAdapter
import unnamed.TopicStreamPresenter
import unnamed.WitsFragment
import unnamed.PresenterFragment

class TopicStreamFragment : PresenterFragment<TopicStreamPresenter>(), TopicStreamPresenter.ITopicStream, LoadMoreController.LoadMoreListener {
    /**
     * Paging controller: listEnd marks it fully loaded, and both error callbacks reset that mark
     * so loading more can be retried.
     */
    private val mHelper = LoadMoreController()
    lateinit var adapter: TopicStreamAdapter
    lateinit var stateOperator: RecyclerStateManager

    /**
     * Used by the state views' click handlers; it shows the spinner first, and showTopic or an
     * error callback turns it off again.
     */
    private fun refresh() {
        refreshLayout?.isRefreshing = true
        getData()
    }

    override fun getData() {
        presenter.loadTopData()
        presenter.loadTopics(true)
    }

    override fun listEnd(end: Boolean) {
        mHelper.setAllLoaded(end)
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageCenter.getInstance().unregister(this)
    }


    /**
     * Looked up on every access, so it is null before the view exists or after it is gone; callers
     * use safe calls.
     */
    private val refreshLayout: WitsRefreshLayout?
        get() = view?.findViewById(R.id.refresh_layout)

    /**
     * Force-unwrapped, so this may only be read while the view exists, from initView onward.
     */
    private val recyclerView: ObservableRecyclerView
        get() = view!!.findViewById(R.id.recyclerview)!!

    /**
     * Reloads only the first page of topics, not the top data, after scrolling back to the first
     * row.
     */
    override fun onRefresh() {
        recyclerView.smoothScrollToPosition(0)
        refreshLayout?.isRefreshing = true
        presenter.loadTopics(true)
    }

    override fun createPresenter(): TopicStreamPresenter {
        return TopicStreamPresenter(this)
    }

    override fun onLoadMore() {
        presenter.loadTopics(false)
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // 160 covers both 128 (new topic) and 32 (topic updated)
        MessageCenter.getInstance().register(MessageListener { what, o ->
            when (what) {
                128 -> if (o != null && o is TopicDetailEntity) {
                    // The duplicate check uses equals, so an equal topic already in the list is
                    // not inserted again.
                    if (adapter.getDataList().contains(o)) return@MessageListener
                    // New topics go to list index 0, and the whole adapter is redrawn instead of a
                    // single inserted row.
                    adapter.getDataList().add(0, o)
                    adapter.notifyDataSetChanged()
                }
                32 -> {
                    val topicDetailEntity = o as TopicDetailEntity
                    Logger.d("TopicStreamFragment", "刷新=====" + topicDetailEntity)
                    val p = adapter.getDataList() ?: return@MessageListener
                    // The notify below uses index + 1 as the adapter position, so an update is
                    // handled only when the adapter shows one more row than the list holds.
                    if (adapter.itemCount == p.size) return@MessageListener
                    // indexOf matches by equals, so an updated copy of a listed topic is found
                    // even if it is a different object.
                    val index = p.indexOf(topicDetailEntity)
                    if (index < 0) return@MessageListener

                    // The item is only replaced when the matching entry is a different instance, so
                    // the same object passed again does not rebind the row.
                    if (p[index] !== topicDetailEntity) {
                        p.removeAt(index)
                        p.add(index, topicDetailEntity)
                        this@TopicStreamFragment.adapter.notifyItemChanged(index + 1)
                    }
                }
            }
        }, 160, this)
    }

    override fun initView(view: View)
    {
        view.findViewById<FrameLayout>(R.id.searc_container)!!.setOnClickListener {
            Router.open(activity,"wits://localhost/search/circle")
        }
        // The layout manager and adapter must be set on the view before mHelper.start and the
        // state manager bind to it.
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TopicStreamAdapter(context)

        context?.let {
            // The divider is added only when a context exists; it uses the background colour and
            // is 5 dp thick.
            recyclerView.addItemDecoration(ItemDecorations.DividerBuilder(context)
                    .color(it.resources.getColor(R.color.background))
                    .size(DensityUtil.dp2px(context, 5f))
                    .build())
        }
        recyclerView.adapter = adapter

        refreshLayout?.setOnRefreshListener {
            // Paging waits for the reloaded list, whose listEnd sets it again.
            mHelper.setAllLoaded(true)
            presenter.loadTopData()
            presenter.loadTopics(true)
        }

        // Scrolling to the footer calls onLoadMore on this fragment.
        mHelper.start(recyclerView, LoadMoreFooter.DEFAULT, this)

        if (context != null) AdapterBinder(activity, adapter)

        // All three state-view clicks run the same refresh; onLoadingChanged does nothing.
        stateOperator = RecyclerStateManager().bind(recyclerView)
            .setEmptyLayout(R.layout.view_my_circle_error)
            .setLoadErrorLayout(R.layout.view_my_circle_error)
            .setStateListener(object : RecyclerStateManager.OnStateClickListener {
                override fun onLoadErrorClick(view: View) {
                    refresh()
                }

                override fun onNetErrorClick(view: View) {
                    refresh()
                }

                override fun onEmptyClick(view: View) {
                    refresh()
                }

                override fun onLoadingChanged(loading: Boolean) {

                }
            })
        // The returned disposable is passed to addDisposable; each event reloads everything when
        // signed in and otherwise switches the list to state 4.
        addDisposable(MessageCenter.getInstance().subscribe(object :SimpleObserver<MessageEvent>(){
            override fun onNext(t: MessageEvent) {
                if (AccountHelper.isSignedIn())
                {
                    getData()
                }else{
                stateOperator.setState(4)
                }
            }
        }, 1073741824))



    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_topic_stream, container, false)
    }

    /**
     * Server-reported failures stop the spinner and show state 3; thrown errors, below, show state
     * 2 instead.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        mHelper.resetExhausted()
        refreshLayout?.isRefreshing = false
        stateOperator.setState(3)
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        mHelper.resetExhausted()
        refreshLayout?.isRefreshing = false
        stateOperator.setState(2)
        return false
    }

    override fun setTopData(t: CircleList?) {
        // Passes null to the adapter when no circle list arrived.
        adapter.setTopData(t?.items)
    }

    override fun showTopic(t: ArrayList<TopicDetailEntity>) {
        adapter.updateData(t)
       // The spinner stops one second after the data is shown; refreshLayout is read again then,
       // so nothing happens if the view is gone by that time.
       refreshLayout?.postDelayed({
           refreshLayout?.isRefreshing = false
       },1000)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Factory used by callers, returning the fragment as a WitsFragment.
         */
        fun create(): WitsFragment {
            return TopicStreamFragment()
        }
    }

}
