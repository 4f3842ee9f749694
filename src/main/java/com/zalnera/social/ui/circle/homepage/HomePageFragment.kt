/*
 * Shows a home-page list in a vertically scrolling RecyclerView with swipe-to-refresh, a search
 * bar, a post button and empty/error state views, and reloads it through HomePagePresenter.
 * initView wires the views and listeners, then calls presenter.start(). The presenter answers
 * through the HomePageCallback methods: onListLoaded fills the adapter and stops the spinner,
 * error and apiError switch the state view, and onAlertTimesLoaded opens a dialog. Each reload
 * posts ensureStopRefreshRunnable, which stops the spinner after 5000 ms if it is still showing.
 * The banner at adapter position 0 loops only while the fragment is resumed.
 */
package com.zalnera.social.ui.circle.homepage

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.widget.RecyclerStateManager
import com.zalnera.social.R
import com.zalnera.social.bean.homepage.HomePageAlertTimesEntity
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.ui.circle.AppBarStateChangeListener
import com.zalnera.social.ui.circle.homepage.holder.BannerHolder
import com.zalnera.social.ui.curriculum.widget.bindFloatAudio
import com.zalnera.social.ui.post.PostLauncher
import com.zalnera.social.ui.topic.detail.ThirdUriActivity
import com.zalnera.social.util.DialogUtil
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.fragment_home_page.*

import unnamed.AnalyticsTracker
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.PresenterFragment
import unnamed.SimpleObserver

class HomePageFragment : PresenterFragment<HomePagePresenter>(), HomePageCallback, IRefreshable {


    /**
     * Assigned in initView, and onListLoaded relies on it, so the presenter must not deliver a
     * list before initView has run.
     */
    lateinit var adapter: HomePageListAdapter

    /**
     * Built on first use with activity!!, so it must first be touched while the fragment is
     * attached. The post button and forwarded activity results share this one instance.
     */
    private val postHelper by lazy {
        PostLauncher(activity!!)
    }

    val searchBarBootom by lazy { DensityUtil.dp2px(activity, 210f) }

    var state: AppBarStateChangeListener.State = AppBarStateChangeListener.State.EXPANDED

    val el by lazy { DensityUtil.dp2px(activity!!, 5f).toFloat() }
    /**
     * Set in initView; error and apiError call it, so neither may be called before the view is
     * initialised.
     */
    lateinit var stateOperator: RecyclerStateManager

    override fun getData() {
        presenter?.loadData()
    }

    override fun createPresenter(): HomePagePresenter {
        return HomePagePresenter(this)
    }

    /**
     * Only results that carry a data Intent reach postHelper; results without one stop here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            postHelper.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Drops the MessageCenter registration made in initView before the view goes, so no reload
     * runs against a destroyed view.
     */
    override fun onDestroyView() {
        MessageCenter.getInstance().unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The cast assumes adapter position 0 is bound to a BannerHolder. When that row is not
        // laid out, holder is null and nothing is stopped.
        recyclerView?.let {
            val holder = it.findViewHolderForAdapterPosition(0)
            if (holder != null) {
                (holder as BannerHolder).stopLoop()
            }
        }
    }

    override fun onRefresh() {
        // Returns early if ClickGuard reports this key as called too often within 1000 ms.
        // refresh() and the state-view retry buttons share the same limit.
        if (ClickGuard.isTooFrequent("homePageOnRefresh", 1000)) return
        refresh_layout?.let {
            it.isRefreshing = true
            // Removing the pending runnable first keeps only one timeout alive. For example,
            // refreshes at 0 s and 3 s end the spinner at 8 s, not at 5 s.
            it.removeCallbacks(ensureStopRefreshRunnable)
            it.postDelayed(ensureStopRefreshRunnable, 5000)
            presenter?.loadData()
            recyclerView?.scrollToPosition(0)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the banner loop stopped in onPause, with the same position-0 BannerHolder
        // assumption.
        recyclerView?.let {
            val holder = it.findViewHolderForAdapterPosition(0)
            if (holder != null) {
                (holder as BannerHolder).startLoop()
            }
        }
    }

    override fun refresh() {
        onRefresh()
    }

    private val ensureStopRefreshRunnable = Runnable {
        refresh_layout?.let {
            // Checking activity keeps a timeout that fires after detach from touching the layout.
            // It only clears a spinner that is still running.
            if (activity != null && it.isRefreshing) {
                it.isRefreshing = false
            }
        }
    }

    class HomePageScrollListener : RecyclerView.OnScrollListener() {
        var offset = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    override fun initView(view: View) {
        recyclerView.bindFloatAudio()
        DensityUtil.init(context)
        recyclerView.layoutManager = LinearLayoutManager(context!!, OrientationHelper.VERTICAL, false)
        adapter = HomePageListAdapter(context!!)
        recyclerView.adapter = adapter
        // Swipe refreshes skip onRefresh, so there is no ClickGuard limit and no scroll to the
        // top, but they arm the same 5000 ms timeout.
        refresh_layout.setOnRefreshListener {

            presenter?.loadData()
            refresh_layout.removeCallbacks(ensureStopRefreshRunnable)
            refresh_layout.postDelayed(ensureStopRefreshRunnable, 5000)
        }
        recyclerView.addItemDecoration(HomePageItemDecoration(activity!!))
        recyclerView.addOnScrollListener(HomePageScrollListener())
        fl_searchbar.setOnClickListener {
            Router.open(activity, "wits://localhost/search/index")
            AnalyticsTracker.logEvent("home_search_click")
        }
        ic_post.setOnClickListener {
            postHelper.openTextPost()
            AnalyticsTracker.logEvent("home_top_right_click")
        }
        // All three retry actions (empty, network error, load error) go through refresh(), so they
        // are rate-limited like a manual refresh.
        stateOperator = RecyclerStateManager()
                .bind(recyclerView)
                .setStateListener(object : RecyclerStateManager.OnStateClickListener {
                    override fun onEmptyClick(view: View) {
                        refresh()
                    }

                    override fun onLoadingChanged(isVisibility: Boolean) {

                    }

                    override fun onNetErrorClick(view: View) {
                        refresh()
                    }

                    override fun onLoadErrorClick(view: View) {
                        refresh()
                    }

                })
        // Reload the list when a state change message arrives
        addDisposable(MessageCenter.getInstance().register(object : SimpleObserver<MessageEvent>() {
            override fun onNext(t: MessageEvent) {
                // Reloads only for the same type value passed to register below. Events of any
                // other type are ignored.
                if (t.type == 1073741824) {
                    presenter?.loadData()
                }

            }
        }, 1073741824, this))

        // Runs last so that adapter and stateOperator already exist when the presenter starts
        // calling back.
        presenter.start()
    }

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_home_page, container, false)
        return inflate
    }

    companion object {
        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }
    }

    /**
     * Clears the spinner and shows state 2. The pending timeout is left in place, but it only acts
     * while the spinner is still on.
     */
    override fun error(throwable: Throwable?): Boolean {
        refresh_layout?.isRefreshing = false
        stateOperator.setState(2)
        return false
    }

    /**
     * Same as error, but shows state 3, so API failures can look different from thrown errors.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        refresh_layout?.isRefreshing = false
        stateOperator.setState(3)
        return false
    }

    override fun onAlertTimesLoaded(cfg: HomePageAlertTimesEntity) {
        DialogUtil.showHomePageAlertDialog(activity, cfg, object : DialogUtil.HomePageAlertListener {
            override fun onItemClick(view: View?, cfg: HomePageAlertTimesEntity.ItemsBean) {

                try {
                    // An empty url does nothing. Otherwise the router is tried first, with is_ad
                    // and share_event extras. If navigate() returns false, ThirdUriActivity opens
                    // with the url under "uri".
                    if (!TextUtils.isEmpty(cfg.url)) {
                        val route = Router.build(cfg.url)
                        val bundle = Bundle()
                        bundle.putBoolean("is_ad", true)
                        bundle.putString("share_event", "share_ad_daily_alert")
                        if (route.extras(bundle).navigate()) {
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("is_add", true)
                            bundle.putString("share_event", "share_ad_daily_alert")
                            bundle.putString("uri", cfg.url)
                            val intent = Intent(activity, ThirdUriActivity::class.java)
                            intent.putExtras(bundle)
                            activity?.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception from routing or starting the activity is printed, so a bad url
                    // does not crash the dialog click.
                    e.printStackTrace()
                }
            }

            override fun onClose(view: View?) {
            }

        })
    }

    override fun onListLoaded(d: List<HomePageListEntity>) {
        // Everything runs inside refresh_layout?.let, so the adapter is not updated if the layout
        // is gone. The list is passed with true as the second argument.
        refresh_layout?.let {
            it.isRefreshing = false
            it.removeCallbacks(ensureStopRefreshRunnable)
            adapter.updateItems(d,true)

        }
    }
}
