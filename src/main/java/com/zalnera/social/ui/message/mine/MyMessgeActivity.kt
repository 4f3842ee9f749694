/*
 * Shows the user's message screen: a list whose header row has three entries (notices,
 * applications, likes and comments), each opening a list fragment for that feed. initData fetches
 * a polling result once, and onPollingMessage rewrites the header labels from its three flags. The
 * presenter delivers feed items through onFeedItems, which appends them to the adapter. The error
 * callbacks stop any refresh indicator and rebuild the header when the adapter has none.
 * gotoQuestion loads a question and opens either the unanswered-question screen or the answer's
 * topic page.
 */
package com.zalnera.social.ui.message.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import unnamed.BaseMvpActivity
import com.zalnera.android.basic.logger.Logger
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.android.basic.widget.IconView
import com.zalnera.social.R
import com.zalnera.social.bean.PollingMessage
import com.zalnera.social.bean.feed.FeedItem
import com.zalnera.social.bean.quora.Question
import unnamed.AccountApi
import com.zalnera.social.ui.holder.FragmentDockerActivity
import com.zalnera.social.ui.message.MessageListFragment
import com.zalnera.social.ui.quora.owner.UnAnswerDetailActivity
import com.zalnera.social.widget.setOvalBackground
import com.qualeno.robin.Router

import kotlinx.android.synthetic.main.activity_my_messages.*

import unnamed.ApiClient
import unnamed.QuestionApi
import unnamed.RequestTransformer
import unnamed.Route

@Route("wits://localhost/mine/message")
class MyMessgeActivity : BaseMvpActivity<MessagePresenter>(), MineMessageView {

    lateinit var adapter: MyMessageAdapter
    /**
     * Set only by createHeaderView; if onPollingMessage runs before it, reading this lateinit
     * field throws, and that exception is caught there.
     */
    lateinit var HeaderView: ViewGroup

    /**
     * The API client is built on first access, which happens in initData.
     */
    val accountApi by lazy {
        ApiClient.create(AccountApi::class.java)
    }

    override fun getContentViewRes(): Int {
        return R.layout.activity_my_messages
    }

    override fun initView() {
        toolbar.setToolbarTitle(this, "消息")
        toolbar.setNavigationIcon(R.mipmap.ic_navigation)

        recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        adapter = MyMessageAdapter(this)
        recyclerview.adapter = adapter

        // Pull-to-refresh is disabled, so the isRefreshing = false calls in the callbacks below
        // only clear an indicator that was started some other way.
        swipe_layout.isEnabled = false

        // This is the first header; later callbacks add another only when headerCount is 0, so the
        // adapter does not get two headers.
        adapter.addHeaderView(createHeaderView())
    }

    fun createHeaderView(): View {
        val header = LayoutInflater.from(this).inflate(R.layout.view_header_my_message, recyclerview, false)
        // Each entry opens the same list fragment, told which feed to show by the "type" argument;
        // these strings match the flags checked in onPollingMessage.
        val goToNotice = View.OnClickListener {
            FragmentDockerActivity.launch(this@MyMessgeActivity, MessageListFragment::class.java, Bundle().apply { putString("type", "feed_notify_type") }, "通知")
        }
        header.findViewById<ConstraintLayout>(R.id.header_new_notice).setOnClickListener(goToNotice)

        val goToApplicant = View.OnClickListener {
            FragmentDockerActivity.launch(this@MyMessgeActivity, MessageListFragment::class.java, Bundle().apply { putString("type", "feed_circle_type") }, "申请")
        }
        header.findViewById<ConstraintLayout>(R.id.header_new_applicant).setOnClickListener(goToApplicant)

        val goToNewInteractive = View.OnClickListener {
            FragmentDockerActivity.launch(this@MyMessgeActivity, MessageListFragment::class.java, Bundle().apply { putString("type", "feed_interactive_type") }, "收到赞和评论")
        }
        header.findViewById<ConstraintLayout>(R.id.header_new_interaction).setOnClickListener(goToNewInteractive)

        //圆的背景
        val headerNewNoticeIcon1 = header.findViewById<IconView>(R.id.tv_new_notice_icon)
        // LayoutParams sizes are in raw pixels, so the icons are 90 by 90 px whatever the screen
        // density; if the view has no layout params, the resize is skipped.
        headerNewNoticeIcon1.layoutParams?.apply {
            width = 90
            height = 90
        }
        headerNewNoticeIcon1.setOvalBackground(Color.parseColor("#ffb445"))
        val headerNewApplicantIcon = header.findViewById<IconView>(R.id.tv_new_applicant_icon)
        headerNewApplicantIcon.layoutParams?.apply {
            width = 90
            height = 90
        }
        headerNewApplicantIcon.setOvalBackground(Color.parseColor("#449fff"))
        val headerNewInteractionIcon = header.findViewById<IconView>(R.id.tv_new_interaction_icon)
        headerNewInteractionIcon.layoutParams?.apply {
            width = 90
            height = 90
        }
        headerNewInteractionIcon.setOvalBackground(Color.parseColor("#3cc894"))

        // These defaults are the same texts onPollingMessage sets when a flag is false, so a
        // header that has not been polled yet looks like one with nothing new.
        header.findViewById<TextView>(R.id.tv_interaction_new).text = "还没有收到任何赞"
        header.findViewById<TextView>(R.id.tv_notice_new).text = "没有新的消息"
        // HeaderView is assigned on every call, so after a re-created header it points at the
        // newest one; onPollingMessage reads its labels from whichever header was built last.
        HeaderView = header as ViewGroup
        return header
    }

    /**
     * One request, with the argument "feed"; its result goes to onPollingMessage, and the
     * subscription is registered through addDisposable.
     */
    override fun initData(intent: Intent?) {
        //当需要获取通知的时候
        addDisposable(accountApi.getnewfeed("feed")
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<PollingMessage>() {
                    override fun onNext(t: PollingMessage) {
                        onPollingMessage(t)
                    }
                }))
    }

    override fun createPresenter(): MessagePresenter {
        return MessagePresenter(this)
    }

    override fun setLoading(complete: Boolean) {
    }

    /**
     * The header is rebuilt only when the adapter holds no items and has no header; once it has
     * data, new items are appended under the existing header.
     */
    override fun onFeedItems(items: List<FeedItem>) {
        swipe_layout?.isRefreshing = false

        if (adapter.data.size == 0) {
            if (adapter.headerCount == 0) {
                adapter.addHeaderView(createHeaderView())
            }
        }

        adapter.addData(items)

    }

    /**
     * Each flag picks a label: true shows the "new" text, false the default. For example,
     * feed_circle_type = false clears the applicant label to an empty string. Only the notice and
     * interaction labels are forced visible. The safe calls skip labels missing from the header,
     * and the catch logs any exception instead of crashing the screen.
     */
    override fun onPollingMessage(msg: PollingMessage) {
        try {
            val headerNewNotice = HeaderView.findViewById<TextView>(R.id.tv_notice_new)
            headerNewNotice?.apply {
                setText(if (msg.new_feed.feed_notify_type) "您有新的消息" else "没有新的消息")
                visibility = View.VISIBLE
            }
            val headerNewApplicant = HeaderView.findViewById<TextView>(R.id.tv_applicant_new)
            headerNewApplicant?.apply {
                setText(if (msg.new_feed.feed_circle_type) "您有新的申请" else "")
            }
            val headerNewInteraction = HeaderView.findViewById<TextView>(R.id.tv_interaction_new)
            headerNewInteraction?.apply {
                setText(if (msg.new_feed.feed_interactive_type) "您有新的动态" else "还没有收到任何赞")
                visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The subscription is held by the presenter. A question with no answer opens
     * UnAnswerDetailActivity with the question and the caller's list position as extras. Otherwise
     * the router opens "/topics/" plus the answer id, for example "/topics/42".
     */
    internal fun gotoQuestion(quesitionId: Int, position: Int) {
        presenter.addSubscription(ApiClient.create(QuestionApi::class.java)
                .getQuestion(quesitionId)
                .compose(RequestTransformer())
                .subscribeWith(object : EntitySubscriber<Question>() {
                    override fun onNext(question: Question) {
                        if (question.answer == null) {
                            val bundle = Intent(this@MyMessgeActivity, UnAnswerDetailActivity::class.java)
                            bundle.putExtra("extra_question", question)
                            bundle.putExtra("position", position)
                            startActivity(bundle)
                        } else {
                            Router.goToPage(this@MyMessgeActivity, "/topics/${question.answer?.id}")
                        }
                    }

                    // The base handling runs first, then the message is logged; no screen is
                    // opened on failure.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Logger.error(e.message)
                    }
                }))
    }

    /**
     * 记得要恢复刷新状态
     */
    override fun error(throwable: Throwable?): Boolean {
        swipe_layout?.isRefreshing = false

        // This is the same recovery as in apiError: the header is restored if missing, and the
        // base class's result is returned unchanged.
        if (adapter.headerCount == 0) {
            adapter.addHeaderView(createHeaderView())
        }

        return super.error(throwable)
    }

    /**
     * This runs for API error codes rather than thrown exceptions; like error, it does not add an
     * empty-state row, only the header.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        swipe_layout?.isRefreshing = false

        if (adapter.headerCount == 0) {
            adapter.addHeaderView(createHeaderView())
        }

        return super.apiError(code, msg)
    }
}
