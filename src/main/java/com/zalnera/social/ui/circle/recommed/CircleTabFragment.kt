/*
 * Hosts a two-page ViewPager of circle fragments with a tab strip and a create-circle button.
 * initView builds the pager and picks the starting page from the signed-in user's joined-circle
 * count. It repeats that choice whenever the message center sends the event it registered for.
 * refresh forwards to the page that is showing, if that page is IRefreshable. The create button
 * shows only on the second page, and it sends users without a bound mobile to binding first.
 */
package com.zalnera.social.ui.circle.recommed

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.widget.IconView
import com.zalnera.android.basic.widget.tab.SmartTabLayout
import com.zalnera.android.basic.widget.viewpager.FragmentPairPagerAdapter
import com.zalnera.android.basic.widget.viewpager.useBoldStyleWhenTextSelected
import com.zalnera.social.R
import com.zalnera.social.bean.SignData
import com.zalnera.social.ui.circle.CreateNewCircleActivity
import com.zalnera.social.ui.circle.MyCircleFragmentFactory
import com.zalnera.social.ui.circle.mycircle.MyCircleListResultFragment
import com.zalnera.social.ui.circle.tab.RecommendCircleFragment
import com.zalnera.social.ui.profile.setting.ProfileMobileBindActivity
import com.zalnera.social.ui.setting.AccountInfoSaver
import com.zalnera.social.ui.setting.SignUserConsumer

import unnamed.ApiClient
import io.reactivex.functions.Consumer
import unnamed.RequestTransformer
import unnamed.SimpleObserver
import unnamed.StatusBarUtils
import unnamed.UserApi
import unnamed.WitsFragment

class CircleTabFragment : WitsFragment() , IRefreshable{
    /**
     * Holds the first page's fragment; it is lateinit, so reading it before initView throws.
     */
    lateinit var recommendCircleSquareFragment:WitsFragment

    /**
     * Created on first use, then reused for every user-info request this fragment makes.
     */
    val userApi: UserApi by lazy { ApiClient.create(UserApi::class.java) }

    lateinit var dummy: WitsFragment

    /**
     * The guard means a call after the fragment has detached starts nothing.
     */
    fun gotoCreateNewCirclePage() {
        if (activity != null && isAdded) {
            startActivity(Intent(activity, CreateNewCircleActivity::class.java))
        }
    }

    /**
     * Signed-in users get a fresh user-info fetch. The result passes through SignUserConsumer and
     * AccountInfoSaver first, then selects page 1 when user_joined_circles_num is above zero and
     * page 0 otherwise. For example, 3 joined circles opens the second page and 0 opens the first.
     * Signed-out users go straight to page 0.
     */
    fun switchTwoTabsBasedOnCircleNum() {
        if (AccountHelper.isSignedIn()) {
            val disposable = userApi
                    .userInfo()
                    .compose(RequestTransformer<SignData.SignUser>())
                    .doOnNext(SignUserConsumer())
                    .doOnNext(AccountInfoSaver())

                    .subscribe(object : Consumer<SignData.SignUser> {
                        override fun accept(signUser: SignData.SignUser?) {
                            // The response can arrive after the fragment is removed, so the page
                            // switch runs only while it is still added. A failed request goes to
                            // the empty error consumer and changes nothing.
                            if (this@CircleTabFragment.isAdded) {
                                try {
                                    // A null signUser throws here and is caught below, so the
                                    // current page stays as it is.
                                    if (signUser!!.user_joined_circles_num > 0) {
                                        view?.findViewById<ViewPager>(R.id.pager_circle)?.setCurrentItem(1)
                                    } else {
                                        view?.findViewById<ViewPager>(R.id.pager_circle)?.setCurrentItem(0)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                    }, Consumer<Throwable> { })
            // Tracked with the fragment's other subscriptions through addDisposable.
            addDisposable(disposable)
        } else {
            view?.findViewById<ViewPager>(R.id.pager_circle)?.setCurrentItem(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, which passes this fragment as the owner.
        MessageCenter.getInstance().unregister(this)
    }

    override fun refresh() {
        try {
            // Does nothing when the view is gone or the pager has no adapter yet.
            val viewPager=view?.findViewById<ViewPager>(R.id.pager_circle)
            if(viewPager!=null){
                val adapter=viewPager.adapter
                if(adapter!=null){
                    val currentIndex=viewPager.currentItem
                    // Assumes the pager adapter is the FragmentPairPagerAdapter set in initView.
                    // Another adapter type or an index out of range throws, and the catch below
                    // swallows it.
                    val fragment=(adapter as FragmentPairPagerAdapter).items.get(currentIndex).second
                    if(fragment is IRefreshable){
                        fragment.refresh()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun visibleChange(visible: Boolean) {
        if (visible) {
            // Sets dark status-bar icons each time the fragment becomes visible; becoming hidden
            // changes nothing.
            StatusBarUtils.setDarkStatusIcon(activity?.getWindow(), true)
        }
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_circle_tab_, container, false)
    }

    override fun initView(view: View) {
        recommendCircleSquareFragment=RecommendCircleFragment.create()
        dummy=MyCircleFragmentFactory.newInstance()
        // The order of pages matters. Index 0 is the recommend fragment and index 1 comes from
        // MyCircleFragmentFactory, and the page switch, refresh and create-button visibility all
        // rely on those indexes.
        val listCircleMainFragmentItems = listOf(Pair("推荐", recommendCircleSquareFragment),Pair("我的",dummy))
        view?.findViewById<ViewPager>(R.id.pager_circle)?.adapter = FragmentPairPagerAdapter(this,listCircleMainFragmentItems)
        view?.findViewById<SmartTabLayout>(R.id.circle_tab)?.let { tabLayout->
            tabLayout.setSmoothScroll(true)
            // Both calls take the same pager, so tab selection and paging stay in step.
            tabLayout.useBoldStyleWhenTextSelected(activity as FragmentActivity, view.findViewById<ViewPager>(R.id.pager_circle)!!)
            tabLayout.setViewPager(view.findViewById<ViewPager>(R.id.pager_circle))
        }
        // Runs only after the adapter is attached, because it selects pages by index.
        switchTwoTabsBasedOnCircleNum()
        // 1073741824 is the circle count state change event
        val messageDisposable = MessageCenter.getInstance().register(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageEvent: MessageEvent) {
                // Checks the type again and ignores events that arrive after the fragment is
                // detached.
                if (messageEvent.type == 1073741824 && this@CircleTabFragment.isAdded) {
                    this@CircleTabFragment.switchTwoTabsBasedOnCircleNum()
                }
            }
        }, 1073741824, this)
        addDisposable(messageDisposable)

        view.findViewById<IconView>(R.id.create_circle)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Does nothing unless the account is ready and the fragment is attached.
                if(!AccountHelper.isAccountReady(context)||!this@CircleTabFragment.isAdded){
                    return
                }
                if(!AccountHelper.hasBoundMobile()){
                    // Users without a bound mobile go to mobile binding first, using the request
                    // code of MyCircleListResultFragment.
                    startActivityForResult(Intent(view.context,ProfileMobileBindActivity::class.java),MyCircleListResultFragment.bindMobileRequestCode())
                }else{
                    this@CircleTabFragment.gotoCreateNewCirclePage()
                }
            }
        })

        // Registered after the first switch call, so a page set synchronously there (the
        // signed-out path) fires no selection here. Until a page is selected, the button keeps the
        // visibility given in the layout.
        view.findViewById<ViewPager>(R.id.pager_circle)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Only the second page shows the create-circle button; every other position hides
                // it.
                if(position==1){
                    view.findViewById<IconView>(R.id.create_circle)!!.visibility=View.VISIBLE
                }else{
                    view.findViewById<IconView>(R.id.create_circle)!!.visibility=View.GONE

                }
            }
        })
    }

    /**
     * Empty: the only request this fragment makes is the user-info call in the page switch.
     */
    override fun getData() {
    }

    companion object {
        /**
         * Takes no arguments; the pages are created later, in initView.
         */
        fun create(): CircleTabFragment = CircleTabFragment()
    }
}
