/*
 * Wraps a subclass's content view in a FrameLayout and swaps a login prompt in whenever
 * AccountHelper reports no signed-in user. getView builds the wrapper and adds the view from
 * getMyView; onViewCreated then calls initView and refreshLoginState, which shows either the
 * prompt or the content, and for the content calls loadData. From onAttach to onDetach the
 * fragment listens on MessageCenter for events of type 1073741824 and reruns refreshLoginState for
 * each one, so wrapper and mView must be set by then.
 */
package com.zalnera.social.ui.courseDetails.bought.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.social.R
import io.reactivex.disposables.CompositeDisposable
import unnamed.SimpleObserver
import unnamed.WitsFragment

/**
 * description：判断登录
 */
abstract class CheckLoginFragment : WitsFragment() {

    lateinit var wrapper: FrameLayout
    var loginView:View?=null
    lateinit var mView:View
    var IsLogin = true

    private fun loadContent() {
        if (wrapper != null) {
            loadData()
        }
    }

    fun refreshLoginState() {
        if (!AccountHelper.isSignedIn()) { // if not logged in
            loginView = inflateLoginView()
            // A tap rechecks only when isAccountReady returns true, and the recursive call reuses
            // the cached prompt.
            loginView!!.setOnClickListener {
                if (AccountHelper.isAccountReady(context)) {
                    refreshLoginState()
                }
            }
            // This also removes mView, so the signed-in branch has to add it back.
            wrapper.removeAllViews()
            wrapper.addView(loginView)
        } else {
            //登录成功，刷新数据
            if (loginView != null) {
                wrapper.removeView(loginView)
            }

            // mView may already sit in the wrapper, sit in another parent, or have no parent; a
            // view that has a parent cannot be added elsewhere until it is detached.
            if (mView.parent != null) {
                if (wrapper != mView.parent) {
                    (mView.parent as ViewGroup).removeView(mView)
                    wrapper.addView(mView)
                }
            } else {
                wrapper.addView(mView)
            }

            loadContent()
        }
    }

    fun inflateLoginView(): View {
        if (loginView == null) {
            // Inflated once and cached, with no parent, so later calls return the same view.
            loginView = LayoutInflater.from(context).inflate(R.layout.need_login_layout, null)
        }
        return loginView !!
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
        MessageCenter
                .getInstance()
                .subscribe(
                        object : SimpleObserver<MessageEvent>(){
                    override fun onNext(event: MessageEvent) {
                        if (event.type == 1073741824) {
                            // The data is cast to Boolean; false clears IsLogin and true leaves it
                            // unchanged.
                            val loggedIn = event.data as Boolean
                            if (!loggedIn) {
                                IsLogin = false
                            }
                            //登录状态或其它状态发生更新，刷新视图
                            refreshLoginState()
                        }
                    }

                }
                        , 1073741824, CheckLoginFragment@ this)
    }

    override fun onDetach() {
        super.onDetach()
        // Unsubscribes by the same owner object that onAttach passed in.
        MessageCenter.getInstance().unsubscribe(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        disposeCollector = CompositeDisposable()
        isViewCreated = true
        initView(wrapper)
        refreshLoginState()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        wrapper = FrameLayout(context)
        wrapper.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        mView = getMyView(inflater, container, savedInstanceState)
        wrapper.addView(mView)

        // The wrapper is the root, so the prompt and the content replace each other inside it.
        return wrapper
    }

    abstract fun getMyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
}
