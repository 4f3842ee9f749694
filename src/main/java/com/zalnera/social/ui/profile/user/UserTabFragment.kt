/*
 * Shows the signed-in user's profile and a set of entry rows, or placeholder values when signed
 * out, and keeps them current from login-state and polling events. initView attaches click
 * listeners and either asks UserTabPresenter to load or shows the logged-out state, and onResume
 * and pull-to-refresh repeat the same choice. The presenter reports back through onSignUser, which
 * fills the views, or through apiError or error. Both of those outcomes clear the swipe spinner.
 * The MessageCenter subscription is registered with this fragment as the third argument and is
 * unregistered with the same reference in onDestroyView.
 */
package com.zalnera.social.ui.profile.user

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.extension.fragmentIntentTo
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.network.image.WitImageView
import com.zalnera.social.R
import com.zalnera.social.bean.PollingMessage
import com.zalnera.social.bean.SignData
import com.zalnera.social.ui.profile.MyWitsAuthenticationActivity
import com.zalnera.social.ui.profile.setting.ProfileEditActivity
import com.zalnera.social.ui.setting.WitsSettingActivity
import com.zalnera.social.ui.topic.mytopic.SelfTopicActivity
import com.qualeno.robin.Router
import unnamed.PresenterFragment
import unnamed.SimpleObserver
import unnamed.StatusBarUtils

/**
 * 我的 tab：展示用户资料与各入口，随登录状态变化和新消息通知刷新
 */
class UserTabFragment : PresenterFragment<UserTabPresenter>(), SignUserCallback, View.OnClickListener, IRefreshable {

    companion object {
        fun newInstance() = UserTabFragment()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_tab, container, false)
    }

    /**
     * The listeners are attached whatever the login state. A signed-out tap still reaches onClick,
     * which sends the user to sign-in.
     */
    override fun initView(view: View) {
        val signedIn = AccountHelper.isSignedIn()
        addListeners()
        if (signedIn) {
            presenter?.loadData()
        } else {
            showLoggedOutUI()
        }

        // The two event types are combined with a bitwise or into one argument, so this single
        // observer receives both kinds of event. Events that arrive after the fragment has lost
        // its activity are dropped by the early return.
        addDisposable(MessageCenter.getInstance().register(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageEvent: MessageEvent) {
                val activity = activity ?: return
                when (messageEvent.type) {
                    // 登录状态变更，data 为是否已登录
                    1073741824 -> {
                        // The event data is cast straight to Boolean. True triggers a fresh load,
                        // and false resets the views to the placeholders.
                        if (messageEvent.data as Boolean)
                            presenter?.loadData()
                        else
                            showLoggedOutUI()
                    }
                    // 轮询到的新消息
                    2048 -> {
                        val message = messageEvent.data
                        // Data that is not a PollingMessage is ignored. The red dot is looked up
                        // through the activity rather than the fragment view.
                        if (message is PollingMessage) {
                            if (message.hasNew()) {
                                activity.findViewById<UserTabSettingItem?>(R.id.setting_my_message)?.showRightSideRedDot(true)
                            } else {
                                activity.findViewById<UserTabSettingItem?>(R.id.setting_my_message)?.showRightSideRedDot(false)
                            }
                        }
                    }
                }
            }
        }, 1073741824 or 2048, this))


    }

    /**
     * Called by UserTabPresenter when a load succeeds. This stops the swipe spinner whether the
     * load came from a pull, refresh() or a plain load.
     */
    override fun onSignUser(user: SignData.SignUser) {
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_layout)?.isRefreshing = false
        updateUserInfo(user)
    }

    /**
     * The avatar uses the user's avatarUrl when it is non-null and otherwise the stored account
     * value. Nick and description always come from AccountHelper rather than from user. The three
     * counters change only when user is non-null.
     */
    private fun updateUserInfo(user: SignData.SignUser?) {
        view?.findViewById<WitImageView?>(R.id.avatar)?.load(user?.avatarUrl
                ?: AccountHelper.getUserData("AVATAR" ?: ""))
        view?.findViewById<TextView?>(R.id.tv_nick)?.text = AccountHelper.getUserData("USER_NICK")
        view?.findViewById<IconView?>(R.id.tv_description)?.text = (AccountHelper.getUserData("INTRODUCTION"))

        user?.let {
            view?.findViewById<TextView?>(R.id.tv_my_course_count)?.text = user.user_course_num.toString()
            view?.findViewById<TextView?>(R.id.tv_my_circle_count)?.text = user.user_joined_circles_num.toString()
            view?.findViewById<TextView?>(R.id.tv_my_books_count)?.text = user.user_course_book_num.toString()
        }
        // The badge uses the coloured or the grey certified image depending on zalnera_authed. No
        // other view depends on that flag.
        if (user!!.zalnera_authed) {
            view!!.findViewById<ImageView>(R.id.img_certified).setImageResource(R.mipmap.tag_certified)
        } else {
            view!!.findViewById<ImageView>(R.id.img_certified).setImageResource(R.mipmap.tag_certified_grey)
        }
    }

    /**
     * Shows the spinner from code and then takes the same path as a pull gesture.
     */
    override fun refresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)?.isRefreshing = true
        onRefresh()
    }

    /**
     * When signed out, no request is made and no presenter callback will arrive. Clearing the
     * spinner after 500 ms is therefore the only thing that stops it.
     */
    override fun onRefresh() {
        if (AccountHelper.isSignedIn()) {
            presenter?.loadData()
        } else {
            view?.findViewById<ViewGroup?>(R.id.swipe_layout)?.let {
                it.postDelayed({
                    view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_layout)?.isRefreshing = false
                }, 500)
            }
        }
    }

    /**
     * Loads again on every resume, so changes made in screens opened from this tab appear when the
     * user returns.
     */
    override fun onResume() {
        super.onResume()
        if (AccountHelper.isSignedIn()) {
            presenter?.loadData()
        } else {
            showLoggedOutUI()
        }
    }

    /**
     * Most rows send taps to onClick. Feedback and settings use their own lambdas instead, so they
     * open even when signed out.
     */
    private fun addListeners() {
        view?.findViewById<ImageView?>(R.id.avatar)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_nick)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<IconView?>(R.id.tv_description)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<ImageView?>(R.id.img_certified)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<FrameLayout?>(R.id.setting_my_topic)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<FrameLayout?>(R.id.setting_my_answer)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<FrameLayout?>(R.id.setting_my_income)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<FrameLayout?>(R.id.setting_my_message)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_books_count)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_books)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_course_count)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_course)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_circle_count)?.setOnClickListener(this@UserTabFragment)
        view?.findViewById<TextView?>(R.id.tv_my_circle)?.setOnClickListener(this@UserTabFragment)
        view!!.findViewById<FrameLayout>(R.id.setting_my_order).setOnClickListener(this@UserTabFragment)
        view!!.findViewById<FrameLayout>(R.id.setting_my_study).setOnClickListener(this@UserTabFragment)
        view?.findViewById<FrameLayout?>(R.id.setting_feedback)?.setOnClickListener {
            Router.open(hostActivity, "/circles/2")
        }
        view?.findViewById<FrameLayout?>(R.id.setting_setting)?.setOnClickListener {
            startActivity(Intent(hostActivity, WitsSettingActivity::class.java))
        }
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_layout)?.setOnRefreshListener { onRefresh() }
    }

    /**
     * Every click routed here needs a signed-in account. When signed out, the tap opens the
     * sign-in route instead of the tapped target.
     */
    override fun onClick(v: View?) {
        if (activity == null)
            return
        if (!AccountHelper.isSignedIn()) {
            Router.open(activity, "wits://localhost/sign/signIn")
            return
        }
        // Each counter and its label share one destination, so tapping either one does the same
        // thing.
        when (v!!.id) {
            R.id.tv_nick,
            R.id.avatar,
            R.id.tv_description -> {
                startActivity(Intent(activity, ProfileEditActivity::class.java))
            }
            R.id.img_certified -> {
                fragmentIntentTo(MyWitsAuthenticationActivity::class.java)
            }
            R.id.setting_my_answer -> {
                Router.open(activity, "wits://localhost/mine/my_quora_list")
            }
            R.id.tv_my_books,
            R.id.tv_my_books_count -> {
                Router.open(context, "/book/list?index=1")
            }
            R.id.tv_my_circle,
            R.id.tv_my_circle_count -> {
                Router.open(activity, "wits://localhost/mine/my_circle_list")
            }
            R.id.tv_my_course,
            R.id.tv_my_course_count -> {
                Router.open(context, "/mybought/course/0")
            }
            R.id.setting_my_study -> {
                Router.open(activity, "wits://localhost/my/recent_contents")
            }
            R.id.setting_my_order -> {
                Router.open(activity, "wits://localhost/order/myorder")
            }
            R.id.setting_my_topic -> {
                startActivity(Intent(activity, SelfTopicActivity::class.java))
            }
            R.id.setting_my_income -> {
                Router.open(activity, "wits://localhost/wallet")
            }
            R.id.setting_my_message -> {
                Router.open(activity, "wits://localhost/mine/message")
                // Clears the message red dot 500 ms after the message screen is opened. The dot is
                // looked up through the fragment view at that moment.
                v.postDelayed({
                    view?.findViewById<UserTabSettingItem?>(R.id.setting_my_message)?.showRightSideRedDot(false)
                }, 500)
            }
        }
    }

    /**
     * Resets the avatar, nick, description and all three counters. It leaves the certified badge
     * as it was.
     */
    private fun showLoggedOutUI() {
        view?.findViewById<WitImageView?>(R.id.avatar)?.setError(R.drawable.bg_loading)?.setRequestListener(DiskCacheStrategy.RESOURCE)?.load("https://images.example/default_avatar_3.png")
        view?.findViewById<TextView?>(R.id.tv_nick)?.text = "未登录"
        view?.findViewById<IconView?>(R.id.tv_description)?.text = "点击登录"
        view?.findViewById<TextView?>(R.id.tv_my_course_count)?.text = "0"
        view?.findViewById<TextView?>(R.id.tv_my_circle_count)?.text = "0"
        view?.findViewById<TextView?>(R.id.tv_my_books_count)?.text = "0"
    }

    /**
     * Only the change to visible is handled. Becoming hidden leaves the status icons unchanged.
     */
    override fun visibleChange(visible: Boolean) {
        if (visible) {
            StatusBarUtils.setDarkStatusIcon(activity?.window, true)
        }
    }

    /**
     * Pairs with the register call in initView, which passed this fragment as its third argument.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MessageCenter.getInstance().unregister(this)
    }

    override fun apiError(code: Int, msg: String?): Boolean {
        //上下文丢失时 避免 NPE
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_layout)?.isRefreshing = false
        // These three codes also switch the screen to the logged-out state. Any other code only
        // stops the spinner.
        if (50012 == code || 50014 == code || 50008 == code) {
            showLoggedOutUI()
        }
        return false
    }

    override fun error(throwable: Throwable?): Boolean {
        view?.findViewById<SwipeRefreshLayout?>(R.id.swipe_layout)?.isRefreshing = false
        return false
    }

    override fun getData() {
    }

    /**
     * The fragment passes itself as the SignUserCallback that receives onSignUser and error.
     */
    override fun createPresenter() = UserTabPresenter(this)
}
