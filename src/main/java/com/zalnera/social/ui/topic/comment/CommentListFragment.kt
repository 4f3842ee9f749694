/*
 * Shows the comments of one topic. The topic id comes from the arguments, and the presenter loads
 * both the comment list and the topic detail. Hot comments sit in a nested RecyclerView added as a
 * header of the main list, followed by a "more" card. Taps either open the comment dialog directly
 * or open an action sheet for reply, delete and ban. Opening the comment dialog requires a loaded
 * topicDetail, and the topic must be paid for, open to comments and in a joined circle.
 */
package com.zalnera.social.ui.topic.comment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnera.android.basic.app.fragment.list.BaseListFragment
import com.zalnera.android.basic.extension.contextColor
import com.zalnera.android.basic.extension.dip2px
import com.zalnera.android.basic.extension.fragmentColor
import com.zalnera.android.basic.extension.fragmentToast
import com.zalnera.android.basic.extension.setLayoutSize
import com.zalnera.android.basic.widget.BottomDialog
import com.zalnera.social.R
import com.zalnera.social.bean.topic.CommentData
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.topic.detail.CommentProvider
import com.zalnera.social.ui.topic.detail.TopicDetailActivity
import com.zalnera.social.ui.topic.detail.holder.CommentMoreCard
import com.zalnera.social.util.DialogUtil
import com.qualeno.robin.Router
import unnamed.BaseAdapter
import unnamed.ClickGuard
import unnamed.CommentClickListener
import unnamed.CommentDialogFactory
import unnamed.CommentListAdapter
import unnamed.CollectionUtils
import unnamed.ToastUtil

/**
 * 这个只是通用显示评论列表的地方。
 * 负责所有展示评论逻辑的地方
 */

class CommentListFragment : BaseListFragment<CommentData, CommentListPresenter.CommentPresenterView, CommentListPresenter>(),
    CommentListPresenter.CommentPresenterView, CommentProvider, CommentClickListener {

    /**
     * Set by dealBundle from the "id" argument. It is empty when that argument is missing, and the
     * presenter and moreCard capture it when they are created.
     */
    var topicId = ""

    var topicDetail: TopicDetailEntity? = null
        get() {
            field?.let {
                return field
            }

            mPresenter?.loadTopic(topicId)
            return field
        }
        set(value) {
            field = value
            value?.let {
                updateDetail(it)
            }
        }

    /**
     * Built on first use. It holds the hot comments inside the main list's header area with its
     * own vertical linear layout.
     */
    private val hotCard: RecyclerView by lazy {
        val recyclerView = RecyclerView(activity as Context)
        recyclerView.setLayoutSize()
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView
    }

    /**
     * Captures topicId when first accessed, which happens in showComments. activity!! throws if
     * the fragment is detached at that moment.
     */
    private val moreCard: CommentMoreCard by lazy {
        val commentMoreCard = CommentMoreCard(activity!!)
        commentMoreCard.setLayoutSize()
        commentMoreCard.setTopicId(topicId)
        commentMoreCard
    }

    override fun initAdapter(): BaseAdapter<CommentData> {
        val adapter = CommentListAdapter(activity)
        // This fragment is the listener, so row taps, long presses and likes come back to the
        // overrides below. The "热门评论" title is added as the first header, 50dp tall with 15dp left
        // padding.
        adapter.setListener(this)
        //hot评论列表
        val textView = TextView(activity)
        textView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(activity, 50f))
        textView.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        textView.setTextColor(contextColor(activity, R.color.color_greyishbrown))
        textView.setPadding(dip2px(activity, 15f), 0, 0, 0)
        textView.text = "热门评论"
        adapter.addHeaderView(textView)
        return adapter

    }

    override fun getTopic(): TopicDetailEntity? = topicDetail

    override fun getPresenter(): CommentListPresenter {
        val presenter = CommentListPresenter(this, topicId)
        // The "type" argument selects the presenter's display mode and falls back to 6, the same
        // default as newInstance. arguments!! throws if the fragment was created without
        // arguments.
        presenter.setDisplayMode(arguments!!.getInt("type", 6))
        return presenter
    }

    override fun supportRefresh(): Boolean {
        return false
    }

    override fun showDivider(): Boolean {
        // Dividers are hidden when the host is TopicDetailActivity.
        return activity !is TopicDetailActivity
    }

    override fun showBanState(isBan: Boolean) {
        ToastUtil.show(if (isBan) "该用户已被禁言" else "该用户已被取消禁言")
    }

    override fun showTopic(topic: TopicDetailEntity) {
        // Assigning here goes through the topicDetail setter.
        topicDetail = topic
    }

    override fun dealBundle(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        topicId = bundle.getString("id") ?: ""
    }

    private fun updateDetail(topic: TopicDetailEntity) {

    }


    override fun onItemClick(position: Int, data: CommentData) {
        // The action needs the topic, its creator and circle, and a presenter to be present.
        if (topicDetail == null || topicDetail?.creator == null || mPresenter == null || topicDetail?.circle == null) {
            return
        }
        val topic = topicDetail ?: return
        val textColor = fragmentColor(this, R.color.color_greyishbrown)
        // Role ids 1 and 2 count as circle admins. A plain viewer is not an admin, not the topic
        // creator and not the comment's author, and tapping goes straight to the comment flow with
        // no sheet.
        val isViewerCircleAdmin = topic.circle.role_id == 2 || topic.circle.role_id == 1
        val isTopicCreator = topic.creator.isMe
        val builder = BottomDialog.Builder(activity)
        if (!isViewerCircleAdmin && !isTopicCreator && !data.creator.isMe) {
            comment(data)
            return
        }

        builder.addItemWithId(R.id.action_comment, getString(R.string.icon_topic_comment), "回复", textColor)
        builder.addItemWithId(R.id.action_delete, getString(R.string.icon_topic_delete), "删除", textColor)
        // The ban item appears only for admins on other people's comments. Its label follows the
        // current state: for example, with is_banned true the label reads "取消禁言".
        if (isViewerCircleAdmin && !data.creator.isMe) {
            val isBan = data.creator.is_banned
            builder.addItemWithId(
                R.id.action_forbid,
                getString(R.string.icon_comment_forbid),
                (if (isBan) "取消禁言" else "禁言"),
                textColor
            )
        }
        builder.setListener(object : BottomDialog.OnItemClickListener {
            override fun onItemClick(dialog: BottomDialog, view: View) {
                // topicDetail is checked again at tap time, since the sheet may outlive a change
                // to the field.
                if (topicDetail == null) {
                    return
                }

                when (view.id) {
                    R.id.action_comment -> {
                        showCommentDialog(data)
                    }
                    R.id.action_delete -> {
                        mPresenter.deleteComment(data.id)
                    }
                    R.id.action_forbid -> {
                        mPresenter.toggleBan(topicDetail, data.creator)
                    }
                }
                dialog.dismiss()
            }
        })
        builder.build().show()

    }

    /**
     * A long press skips the action sheet, even for admins.
     */
    override fun onItemLongClick(position: Int, data: CommentData) {
        comment(data)
    }

    override fun onLikeClicked(comment: CommentData) {
        mPresenter.toggleLike(comment)
    }

    override fun initView(view: View) {
        super.initView(view)
        if (topicDetail == null) {
            mPresenter.loadTopic(topicId)
        }
        emptyCommentView()

    }

    private fun emptyCommentView() {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_comment_empty_detail, null)
        // Passing null data opens a new top-level comment rather than a reply.
        view.setOnClickListener { comment(null) }
        getListAdapter().setEmptyView(view)
    }

    /**
     * The checks run in order: topic loaded, paid for, comments allowed, circle joined. Only when
     * all pass does the dialog open, replying to data or, if data is null, starting a new comment.
     */
    fun comment(data: CommentData?) {
        val detail = topicDetail ?: return
        if (detail.need_pay) {
            fragmentToast(this, "购买该话题后，方可评论")
            return
        }
        if (!detail.allow_comment) {
            ToastUtil.show(R.string.not_comment_topic)
            return
        }
        if (!checkJoinsCircle()) {
            return
        }
        showCommentDialog(data)
    }

    /**
     * Returns false when the topic or its circle is missing. When the viewer has not joined, it
     * shows a confirm dialog whose confirm button routes to "/circles/<id>", and it still returns
     * false so no comment dialog opens.
     */
    private fun checkJoinsCircle(): Boolean {
        if (topicDetail != null && topicDetail?.circle != null) {
            val joined = topicDetail?.circle?.is_joined ?: false
            if (!joined) {
                DialogUtil.showTwoButtonDialog(
                    activity,
                    "你尚未加入该圈子，点击确认申请入圈",
                    object : DialogUtil.ConfirmDialogListener {
                        override fun onConfirm(view: View) {
                            topicDetail?.let {
                                Router.navigate(activity, "/circles/" + it.circle.id)
                            }
                        }

                        override fun onCancel(view: View) {

                        }
                    }
                )
            }
            return joined
        }
        return false
    }

    private fun showCommentDialog(data: CommentData?) {
        // Drops taps that ClickGuard treats as too fast, so repeated taps do not stack dialogs.
        if (ClickGuard.isFastClick()) {
            return
        }
        // The reply target id and display name are both null for a top-level comment. If the
        // factory returns null, nothing is shown.
        val fragment = CommentDialogFactory.create(topicId, data?.id?.toString(), data?.creator?.display_name)

        fragment?.show(activity!!.supportFragmentManager, "comment")
    }

    override fun showComments(hots: List<CommentData>, hasMore: Boolean) {
        // An empty hot list removes both headers. Otherwise hotCard and then moreCard are added,
        // and hotCard gets a fresh adapter each time.
        if (CollectionUtils.isEmpty(hots)) {
            getListAdapter().removeHeaderView(hotCard)
            getListAdapter().removeHeaderView(moreCard)
            return
        }
        getListAdapter().addHeaderView(hotCard)
        hotCard.adapter =
                CommentListAdapter(activity).also {
                    it.setData(hots)
                    it.setListener(this)
                }
        moreCard.hasMore = hasMore
        getListAdapter().addHeaderView(moreCard)

    }

    override fun removeItem(data: CommentData) {
        super.removeItem(data)
        // The removed comment is also removed from the hot list so it vanishes from both places.
        // The safe cast yields null when hotCard has no CommentListAdapter, and then this step is
        // skipped.
        if (getListAdapter().getHeaderCount() > 0) {
            val adapter = hotCard.adapter as? CommentListAdapter
            adapter?.remove(data)
        }
    }

    override fun getScrollableView(): View? {
        // Returns null instead of throwing while the recycler view is still uninitialized.
        return try {
            getRecyclerView()
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            null
        }

    }

    /** 重新开始加载 */
    override fun topicRefresh() {
        mPresenter?.loadData(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TYPE_HOT = 2
        const val TYPE_MORE = 4

        /**
         * Stores "id" and "type" under the keys that dealBundle and getPresenter read.
         */
        fun newInstance(topicId: String, type: Int = 6): CommentListFragment {
            val bundle = Bundle()
            bundle.putString("id", topicId)
            bundle.putInt("type", type)
            val fragment = CommentListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
