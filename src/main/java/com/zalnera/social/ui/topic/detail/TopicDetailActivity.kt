/*
 * Shows one topic's detail screen: a header with the topic content above a pager of comment lists,
 * inside a scrollable layout with pull-to-refresh and a bottom action bar. The activity reads the
 * topic id and an optional entity from the intent, renders that entity at once, then asks the
 * presenter to refresh, which calls back into showTopic, setFavourited and setCollected through
 * the view contract. Bottom-bar clicks go to the presenter or the comment fragment, and a
 * message-center subscription reacts to comments posted on this topic. When the API reports one of
 * three specific codes, a cover view replaces the content and leads to the topic's circle.
 */
package com.zalnera.social.ui.topic.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.zalnera.android.basic.app.activity.WitsActivity
import com.zalnera.android.basic.extension.toast
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.ScrollHelper
import com.zalnera.android.basic.widget.ScrollableLayout
import com.zalnera.android.basic.widget.viewpager.with
import com.zalnera.social.R
import com.zalnera.social.ShareHelper
import com.zalnera.social.bean.topic.TopicDetailEntity
import com.zalnera.social.ui.gallery.WitsGallery
import com.zalnera.social.ui.topic.comment.CommentListFragment
import com.zalnera.social.ui.topic.widget.TopicDetailBottomView
import com.zalnera.social.util.clearTopicListReference
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.activity_topic_detail_co.*
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.ClickGuard
import unnamed.CommentCache
import unnamed.CommentClickListener
import com.zalnera.social.util.DialogUtil
import unnamed.RequestTransformer
import unnamed.Route
import unnamed.SimpleObserver
import unnamed.StatusBarUtils
import unnamed.ToastUtil
import unnamed.TopicHelper
import unnamed.TopicLikeApi
import unnamed.TopicDetailPresenter
import unnamed.WitsFragment

/**
 * Both route patterns carry a nid segment, the same key that initData reads from the intent
 * extras.
 */
@Route(value = ["wits://localhost/topics/:s{nid}", "wits://localhost/share/topics/:s{nid}"])
class TopicDetailActivity : WitsActivity(), TopicDetailContract.TopicDetailView {

    /**
     * Lazy, so the presenter captures topicId as it is on first access; initData assigns topicId
     * before calling refresh.
     */
    private val presenter by lazy { TopicDetailPresenter(this, topicId) }
    var topicDetail: TopicDetailEntity? = null
    /**
     * Consumed once by showTopic, which scrolls to the comments only if the topic has any, then
     * clears it so later refreshes do not scroll again.
     */
    var needComment = false
    var needShowGuide = true
    private var topicId: String = ""

    /**
     * Also lazy so the fragment gets the id set in initData; startComment and the initial scroll
     * setup both assume the comment list sits at index 0.
     */
    private val items: List<Pair<String, WitsFragment>> by lazy { listOf("全部" to CommentListFragment.newInstance(topicId)) }


    companion object {

        /**
         * Same as the four-argument overload with needShowGuide set to true.
         */
        fun start(context: Context, entity: TopicDetailEntity, actionComment: Boolean) {
            start(context, entity, actionComment, true)
        }

        fun start(context: Context, entity: TopicDetailEntity, actionComment: Boolean, needShowGuide: Boolean) {
            // A fast repeated tap returns before the view is recorded or anything is started.
            if (ClickGuard.isFastClick())
                return
            TopicHelper.recordView(entity)
            val intent = Intent(context, TopicDetailActivity::class.java)
            intent.putExtras(Bundle().apply {
                putString("nid", entity.id)
                putParcelable("entity", entity)
                putBoolean("action_comment", actionComment)
                putBoolean("needShowGuide", needShowGuide)
            })
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun setupScrollListeners() {
        scrollLayout.setOnScrollListener(object : ScrollableLayout.OnScrollListener {
            override fun onScrollChanged(scrollY: Int, maxY: Int) {
                // Pull-to-refresh only works within 50 px of the top, so a downward drag in
                // scrolled content scrolls instead of refreshing.
                refreshLayout.isEnabled = scrollY < 50
            }
        })
        // The safe cast gives null when the page's fragment is not a ScrollableViewProvider.
        scrollLayout.helper.setScrollableViewProvider(items[0].second as? ScrollHelper.ScrollableViewProvider)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            override fun onPageSelected(position: Int) {
                scrollLayout.helper.setScrollableViewProvider(items[position].second as? ScrollHelper.ScrollableViewProvider)
            }
        })
    }

    private fun scrollToPagerOnIdle() {
        // Returning false removes the idle handler after one run; waiting for idle lets layout
        // finish so vp.y is the pager's real offset and the header scrolls out of view.
        Looper.myQueue().addIdleHandler { scrollLayout.scrollTo(0, vp.y.toInt()); false }
    }

    override fun getContentViewRes(): Int = R.layout.activity_topic_detail_co

    private fun routerParentCircle() {
        // Circle id comes from the intent's circle_id extra, then the loaded entity, then the
        // network; for example, extra 0 and entity circle_id 12 opens /circles/12.
        var circleId = BundleHelper.getInt(intent.extras, "circle_id")
        if (circleId == 0) {
            circleId = topicDetail?.circle_id ?: 0
        }
        if (circleId != 0) {
            Router.open(this, "/circles/$circleId")
        } else {
            ApiClient.create(TopicLikeApi::class.java).getTopicDetail(topicId)
                    .compose(RequestTransformer())
                    .map { it.circle_id }
                    .subscribe(object : EntitySubscriber<Any>() {
                        override fun onNext(t: Any) {
                            // The mapped circle_id arrives typed as Any, so it is converted
                            // through Number to an Int.
                            openCircle((t as Number).toInt())
                        }

                        fun openCircle(circleId: Int) {
                            Router.open(this@TopicDetailActivity, "/circles/$circleId")
                            finish()
                        }
                    })
        }
    }

    private fun showForbiddenCover() {
        footer.visibility = View.GONE
        val view = LayoutInflater.from(this).inflate(R.layout.view_circle_forbid, null)
        view.setOnClickListener {
            routerParentCircle()
            finish()
        }
        // Reusing refreshLayout's layout params places the cover where the content was.
        topic_root.addView(view, refreshLayout.layoutParams)
    }

    /**
     * Null until an entity is known, from the intent or from the presenter.
     */
    override fun getQrcodeParams(): String? = topicDetail?.share_topic_url

    override fun initData() {

        // setActivityKey runs before the empty check, so it can receive an empty id.
        topicId = intent.getStringExtra("nid") ?: ""
        setActivityKey(topicId)
        // May be null when the screen is opened through a route without an entity extra.
        topicDetail = intent.getParcelableExtra("entity")
        if (TextUtils.isEmpty(topicId)) {
            toast("话题参数不合法!")
            return
        }
        needComment = intent.getBooleanExtra("action_comment", false)
        needShowGuide = intent.getBooleanExtra("needShowGuide", true)

        // Shows the entity passed in, if there is one, before the presenter's refresh completes;
        // showTopic ignores null.
        showTopic(topicDetail)
        toolbar.setToolbarTitle(this, "话题正文")
        presenter.refresh()

        vp.with(items)
        // Posted so the listeners are attached on a later main-loop message, after vp.with(items)
        // has run.
        Handler(Looper.getMainLooper()).post { setupScrollListeners() }

        // A pull refreshes the topic and also reloads the current page when its fragment is a
        // CommentClickListener.
        refreshLayout.setOnRefreshListener {
            presenter.refresh()
            items[vp.currentItem].second.let {
                if (it is CommentClickListener)
                    it.reload()
            }
        }

        // Subscribes only to MESSAGE_COMMENT events; the returned disposable is handed to
        // addDisposable.
        val disposable = MessageCenter.getInstance().subscribe(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageWrapper: MessageEvent) {
                messageWrapper.let {
                    when (it.type) {
                        CommentCache.MESSAGE_COMMENT -> {
                            (it.data as? CommentCache.CommentEvent)?.run {
                                // Only an added comment (type 1) of this topic is handled
                                // here; topicId must parse as a Long or this throws.
                                if (type == 1 && this.topicId == this@TopicDetailActivity.topicId.toLong()) {
                                    DialogUtil.showAccountPermissionDialog(this@TopicDetailActivity, "您的评论已发布", null)
                                    // On topics that require a comment before reading, a newly
                                    // posted comment is recorded through markCommentRead.
                                    if (topicDetail?.need_comment_to_read == true) {
                                        TopicHelper.markCommentRead(this@TopicDetailActivity.topicId)
                                    }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }, CommentCache.MESSAGE_COMMENT)
        addDisposable(disposable)
        bottomView.setCallback(bottomCallback)
        // Lets the status bar icons go back to dark after a gallery opened from this screen
        // closes.
        WitsGallery.setCloseListener(finishListener)
    }

    private val finishListener = object : WitsGallery.GalleryCloseListener {
        override fun onClosed() {
            // The 160 ms delay runs on the looper of the thread that calls onClosed.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    StatusBarUtils.setDarkStatusIcon(window, true)
                }
            }, 160)
        }
    }

    /**
     * False when the entity or its question is missing.
     */
    override fun isPrivateScreenshot(): Boolean = topicDetail?.question?.is_private ?: false

    /**
     * Counts from the presenter are intentionally not displayed on this screen.
     */
    override fun showCounts(commentNum: Int, favouriteNum: Int) = Unit

    fun startComment() {
        // Only a known paid topic is blocked; with no entity loaded yet, commenting goes ahead.
        if (topicDetail != null && topicDetail!!.need_pay) {
            toast("购买该话题后，方可评论")
            return
        }
        (items[0].second as? CommentListFragment)?.comment(null)
    }

    override fun onBackPressed() {

        // An open gallery is closed first; the activity only handles back when no gallery was
        // closed.
        if (!WitsGallery.closeCurrent())
            super.onBackPressed()
    }

    override fun onDestroy() {
        // Detach comes before the gallery release and the topic-list reference clearing, and
        // super.onDestroy runs last.
        presenter.detach()
        WitsGallery.releaseInstance()
        clearTopicListReference(this)
        super.onDestroy()
    }

    override fun setFavourited(favourited: Boolean) {
        bottomView.setFavourited(favourited)
    }

    override fun setCollected(collected: Boolean) {
        bottomView.setCollected(collected)
    }

    override fun showTopic(topic: TopicDetailEntity?) {

        // A null topic leaves the screen unchanged, spinner included.
        topic ?: return

        topicDetail = topic
        // The circle is bound in the header only when the guide is wanted and the topic has a
        // positive circle_id.
        if (needShowGuide && topic.circle_id > 0) {
            header.bindCircle(topic)
        }

        header.setContent(topic)

        refreshLayout.setRefreshing(false)

        showCounts(topic.comment_num, topic.favourite_num)

        setFavourited(topic.is_favourited)

        setCollected(topic.is_collected)

        // Checks every fragment in the manager, not only the pager items, and skips detached ones.
        val fragments = supportFragmentManager.fragments.filter {
            it is CommentClickListener && !it.isDetached }
        fragments.forEach {
            (it as CommentClickListener).updateTopic(topic)
        }
        if (needComment && topic.comment_num > 0) {
            scrollToPagerOnIdle()
        }
        needComment = false
    }

    private val bottomCallback = object : TopicDetailBottomView.BottomCallback {
        override fun onFavouriteClick() {
            presenter.toggleFavourite()
        }

        override fun onCollectClick() {
            // Passes the current collected state so the presenter can flip it; nothing happens
            // before an entity is loaded.
            topicDetail?.let { presenter.toggleCollect(it.is_collected) }
        }

        override fun onShareClick() {
            // A missing entity or allow_share false both show the not-shareable toast.
            if (topicDetail?.allow_share == true) {
                if (topicDetail != null) {
                    ShareHelper.showTopicShareDialog(getContext() as FragmentActivity, topicDetail)
                }
            } else {
                ToastUtil.showToast(R.string.not_share_topic)
            }

        }

        override fun onCommentClick() {
            startComment()
        }

    }

    override fun apiError(code: Int, msg: String?): Boolean {
        // These three codes are handled here by showing the cover; returning true marks them
        // handled, and all other codes go to the base class.
        if (code == 67912 || code == 67104 || code == 67404) {
            showForbiddenCover()
            return true
        }
        return super.apiError(code, msg)
    }
}
