/*
 * Shows one circle's topics as a paged list, optionally only those by the circle owner. The view
 * created in initView gets a skeleton placeholder, pagination that calls onLoadMore, and an
 * empty/error state view. Loading goes through the presenter with a filter map from getFilterMap.
 * Results come back through showTopicList, which uses `cursor` to tell a first page from a later
 * one. A message subscription in onViewCreated adds newly created topics to the top of the list
 * and updates creator names in place.
 */
package com.zalnera.social.ui.circle

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnera.android.basic.bean.IRefreshable
import unnamed.PresenterFragment
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import unnamed.LoadMoreController
import unnamed.ScrollBinder
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.android.basic.widget.SimpleEmptyView
import com.zalnera.android.basic.widget.WitStateOperatorWithCoordinateLayout
import unnamed.ShimmerWrapper
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.bean.circle.CircleDetail
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.bean.topic.TopicList
import com.zalnera.social.business.circle.CircleTopicListPresenter
import unnamed.AdapterBinder
import com.zalnera.social.ui.circle.adapter.CircleTopicListAdapter
import com.zalnera.social.widget.setShapeBackground
import unnamed.BuilderFactory
import unnamed.BundleHelper
import unnamed.CircleHub
import unnamed.CollectionUtils
import unnamed.DensityUtil
import unnamed.LoadMoreAdapter
import unnamed.LoadMoreFooter
import unnamed.SimpleObserver
import java.util.LinkedHashMap

class CircleMainTopicsFragment : PresenterFragment<CircleTopicListPresenter>(),
        CircleTopicListPresenter.ICircleTopicListView,
        LoadMoreController.LoadMoreListener, IRefreshable {

    /**
     * Read from the key that newInstance writes; -1 if the arguments lack it.
     */
    private val circleId: Int by lazy {
        BundleHelper.getInt(arguments, "extra_circle_id", -1)
    }
    private val onlyOwner: Boolean by lazy {
        arguments?.getBoolean("only_owner", false) ?: false
    }
    /**
     * Built on first use, which needs an attached activity.
     */
    private val adapter: CircleTopicListAdapter by lazy {
        CircleTopicListAdapter(activity!!)
    }
    private var detail: CircleDetail? = null
    private var adapterBinder: AdapterBinder? = null
    private var recyclerView: RecyclerView? = null

    private var witStateOperator: WitStateOperatorWithCoordinateLayout? = null

    private var skeleton: ShimmerWrapper? = null
    var listener: RecyclerView.OnScrollListener? = null
        set(value) {
            // Only reaches the list if the view already exists; initView attaches a listener that
            // was set earlier.
            recyclerView?.addOnScrollListener(value!!)
            field = value
        }
    private val paginateHelper = LoadMoreController()
    /**
     * Empty means the next showTopicList is a first page and replaces the items; otherwise the
     * page is appended.
     */
    private var cursor = ""

    private fun bindDataAdapter() {
        skeleton?.hide()
        // Returns early when the list's adapter is already a LoadMoreAdapter, so pagination is not
        // started twice.
        if (recyclerView?.adapter is LoadMoreAdapter) return
        recyclerView?.adapter = adapter
        paginateHelper.start(recyclerView, LoadMoreFooter.DEFAULT_FOOTER, object : LoadMoreController.LoadMoreListener {
            override fun onLoadMore() {
                this@CircleMainTopicsFragment.onLoadMore()
            }
        })
    }

    /**
     * Builds the request filters in insertion order. Example: topic_type "x", onlyOwner true and
     * owner id 42 give {topic_type=x, topic_owner=42}. An owner id that is missing or not above 0
     * drops the owner filter.
     */
    private fun getFilterMap(): Map<String, Any> {
        val result = LinkedHashMap<String, Any>()
        val arg = arguments?.getString("topic_type") ?: ""
        if (!TextUtils.isEmpty(arg)) {
            result["topic_type"] = arg
        }
        val detail = getDetail()
        val owner = detail?.owner
        val id = owner?.user_id?.toLong() ?: 0L
        if (onlyOwner && id > 0) {
            result["topic_owner"] = id
        }
        return result
    }

    /**
     * Prefers the detail delivered by showDetail and falls back to CircleHub's entry for this
     * circle.
     */
    private fun getDetail(): CircleDetail? {
        return detail ?: CircleHub.getDetail(circleId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        witStateOperator?.reset()
    }

    /**
     * The cursor is cleared before loading so the response replaces the list instead of appending
     * to it.
     */
    override fun onRefresh() {
        cursor = ""
        presenter?.loadTopics(circleId, getFilterMap())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is registered with a bitwise OR of both event types and handed to
        // addDisposable.
        val disposable = MessageCenter.getInstance().subscribe(object : SimpleObserver<MessageEvent>() {
            override fun onNext(wt: MessageEvent) {
                when (wt.type) {
                    // a topic was created
                    128 -> {
                        // The new topic is ignored if it belongs to another circle.
                        val data = wt.data as? TopicDetailEntity ?: return
                        if (data.circle_id != circleId) {
                            return
                        }
                        // Both sides get different defaults, so a missing creator id and a missing
                        // owner id still count as a mismatch and the topic is skipped.
                        if (onlyOwner && data.creator?.user_id ?: -1 != getDetail()?.owner?.user_id ?: -10) {
                            return
                        }
                        // Skips a topic the list already holds, so a repeated event does not add
                        // it twice.
                        if (adapter.items.contains(data)) {
                            return
                        }
                        // Attaches the circle detail before the topic is inserted at index 0 and
                        // the list scrolls to show it.
                        data.circle = getDetail()
                        adapter.add(0, data)
                        recyclerView?.scrollToPosition(0)
                    }
                    // a user's display name changed
                    8388608 -> {
                        val user = wt.data as? SignData.SignUser
                        if (user != null) {
                            // Creators are changed in place, and every row is then rebound,
                            // because any number of rows may share the same user.
                            adapter.items?.forEach {
                                if (it.creator?.user_id == user.uid) {
                                    it.creator?.display_name = user.display_name
                                }
                            }
                            adapter.notifyDataSetChanged()

                        }
                    }
                }
            }
        }, 128 or 8388608)
        addDisposable(disposable)
    }

    override fun refresh() {
        onRefresh()
    }

    override fun visibleChange(visible: Boolean) {
        super.visibleChange(visible)
        // Loads only on the first time the fragment becomes visible; after that, loading happens
        // through refresh, paging or retry.
        if (visible && !dataLoaded) {
            onRefresh()
        }
    }

    /**
     * Set only by showTopicList; initView reads it to choose between building a skeleton and
     * restoring the data state.
     */
    protected var dataLoaded: Boolean = false

    override fun getData() {
    }

    override fun createPresenter(): CircleTopicListPresenter {
        return CircleTopicListPresenter(this)
    }

    override fun initView(view: View) {
        val recyclerView: RecyclerView = view.findViewById(com.zalnera.android.push.R.id.recyclerview)!!
        listener?.let { recyclerView.addOnScrollListener(it) }

        recyclerView.layoutManager?.isItemPrefetchEnabled = false
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With p8 as 8dp in pixels, each item gets p8/2 above and below, so neighbouring cards
            // sit p8 apart, and the first item gets a full p8 on top.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val p8 = DensityUtil.dip2px(recyclerView.context, 8F)
                outRect.top = if (position == 0) p8 else (p8 / 2)
                outRect.bottom = p8 / 2

                val adapter = adapter
                // The bounds check skips positions with no item, such as -1 for a detached view or
                // positions past the items. Sticky items get 2px above and nothing below, except
                // that a sticky first item keeps p8 on top.
                if (CollectionUtils.size(adapter.items) > position && position >= 0 && adapter.getItem(position).is_sticky) {
                    outRect.top = 2
                    outRect.bottom = 0
                    if (position == 0) {
                        outRect.top = p8
                    }
                }
            }
        })

        val manufacturer = Build.MANUFACTURER.toLowerCase()
        // Samsung devices below Android M render the list with no layer; all others use a hardware
        // layer.
        if (manufacturer.contains("samsung") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            recyclerView.setLayerType(View.LAYER_TYPE_NONE, null)
        } else {
            recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        this.recyclerView = recyclerView
        recyclerView.adapter = adapter
        paginateHelper.start(recyclerView, LoadMoreFooter.DEFAULT_FOOTER, this)
        val actualAdapter = paginateHelper.helper as ScrollBinder
        val loadMoreAdapter = actualAdapter.adapter

        // The skeleton is built over the adapter held by the pagination helper's ScrollBinder. It
        // is made only when nothing has loaded yet and is hidden by showTopicList or showDetail.
        if (!dataLoaded) {
            skeleton = BuilderFactory.newRecyclerBuilder(recyclerView)
                    .setAdapter(loadMoreAdapter)
                    .build()
        }

        adapterBinder = AdapterBinder(activity!!, adapter)


        // The state view exists only when a circle detail is already known, so until then setState
        // and onDataChanged do nothing. Role 1 gets its own empty message with a padded red
        // outline.
        getDetail()?.let {
            if (it.role_id == 1) {
                witStateOperator = WitStateOperatorWithCoordinateLayout().bind(recyclerView, adapter).setEmptyView(SimpleEmptyView(context!!).setMessage("发布你的第一个话题").setIconResource(R.drawable.empty_circle_latest).apply {
                    val textP = dip2px(context, 10F)
                    messageView.setPadding(textP, textP, textP, textP)
                    messageView.setShapeBackground(DensityUtil.dip2px(context, 2.5F).toFloat(), contextColor(context, R.color.main_red), 1F)
                    messageView.setTextColor(contextColor(context, R.color.main_red))
                }) as WitStateOperatorWithCoordinateLayout
            } else {
                witStateOperator = WitStateOperatorWithCoordinateLayout().bind(recyclerView, adapter).setEmptyView(SimpleEmptyView(context!!).setMessage("该圈子没有发布任何话题").setIconResource(R.drawable.empty_circle_latest)) as WitStateOperatorWithCoordinateLayout?
            }
        }

        witStateOperator?.setStateListener(object : RecyclerStateManager.OnStateClickListener {
            override fun onLoadingChanged(loading: Boolean) {
            }

            // A load error and a network error both retry from the first page.
            override fun onLoadErrorClick(view: View?) {
                onRefresh()
            }

            override fun onNetErrorClick(view: View?) {
                onRefresh()
            }

            override fun onEmptyClick(view: View?) {
            }
        })

        // After the view is recreated with data already loaded, this updates the state view to
        // match the adapter.
        if (dataLoaded) {
            witStateOperator?.onDataChanged()
        }
    }

    override fun onLoadMore() {
        // Passes the cursor stored by the last showTopicList so the presenter fetches the page
        // after it.
        presenter?.loadMore(getDetail(), cursor, getFilterMap())
    }

    override fun quitSuccess() {
        onRefresh()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recycler, null)
    }

    override fun showDetail(detail: CircleDetail?) {
        this.detail = detail
        skeleton?.hide()
        adapter.setCircleDetail(detail)
    }

    /**
     * State 3 or 2 is shown only over an empty list and while the fragment is added, so existing
     * rows stay on screen; both return false.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        if (adapter.isEmpty() && isAdded) {
            witStateOperator?.setState(3)
        }
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        if (adapter.isEmpty() && isAdded) {
            witStateOperator?.setState(2)
        }
        return false
    }

    override fun showTopicList(topics: TopicList) {
        skeleton?.hide()
        // Paging stops when the next cursor is empty or equals the current one. Example: cursor ""
        // receives next "a", which replaces the items; a later reply with next "a" is appended and
        // marks everything loaded.
        paginateHelper.setAllLoaded(TextUtils.isEmpty(topics.next_cursor) || TextUtils.equals(topics.next_cursor, cursor))
        if (TextUtils.isEmpty(cursor)) {
            cursor = topics.next_cursor
            adapter.items = topics.items
        } else {
            cursor = topics.next_cursor
            adapter.addItems(topics.items)
        }
        dataLoaded = true
    }

    companion object {

        /**
         * Writes the same argument keys that the lazy circleId and onlyOwner properties read.
         */
        fun newInstance(circleId: Int, onlyOwner: Boolean = false): CircleMainTopicsFragment {
            val args = Bundle()
            val fragment = CircleMainTopicsFragment()
            args.putInt("extra_circle_id", circleId)
            args.putBoolean("only_owner", onlyOwner)
            fragment.arguments = args
            return fragment
        }
    }
}
