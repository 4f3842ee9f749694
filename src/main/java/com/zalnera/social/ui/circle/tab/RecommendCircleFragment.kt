/*
 * Fragment for the recommended-circles tab that fills a pull-to-refresh page with a banner
 * carousel, a horizontal list, a tabbed hot-circles pager and an essential-topics list. A refresh
 * goes through onRefresh, which is throttled and calls presenter.loadData; the presenter answers
 * with onDataLoaded, or with apiError or error, which swap the list for an empty view that retries
 * on click. Each section controller is built on the first successful load and reused afterwards.
 * The MessageCenter subscription made in initView is removed in onDestroyView, and the banner's
 * auto loop runs only between onResume and onPause.
 */
package com.zalnera.social.ui.circle.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalnera.android.basic.bean.IRefreshable
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.android.basic.widget.viewpager.BannerViewPager
import com.zalnera.social.R
import com.zalnera.social.bean.carousel.CarouselEntity
import com.zalnera.social.bean.circlesquare.CircleSquare
import com.qualeno.robin.Router
import kotlinx.android.synthetic.main.fragment_recommend_circle_tab.*
import unnamed.ClickGuard
import unnamed.DensityUtil
import unnamed.SimpleObserver
import unnamed.PresenterFragment

/**
 * 推荐圈子
 */
class RecommendCircleFragment : PresenterFragment<CircleTabPresenter>(), CarouselSquareCallback, IRefreshable {

    /**
     * Routed through onRefresh so that this entry point shares the same 1000 throttle.
     */
    override fun getData() {
        onRefresh()
    }

    /**
     * These four stay null until the first onDataLoaded and are then reused, so later loads only
     * call setData on them.
     */
    var circleSquareBannerPresenter: CarouselBannerBinder? = null
    var circleSquareHorizontalListController: CircleSquareHorizontalListController? = null
    var hotCirclesController: CircleSquareHotCirclesController? = null
    var circleSquareTopiclistController: CircleSquareTopicListController? = null

    override fun createPresenter(): CircleTabPresenter {
        return CircleTabPresenter(this)
    }

    companion object {
        fun create(): RecommendCircleFragment {
            return RecommendCircleFragment()
        }
    }


    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommend_circle_tab, container, false)
    }

    override fun initView(view: View) {
        // Disabling nested scrolling keeps this list's scrolling from being passed on to the
        // enclosing scroll container.
        horizontalRecyclerview.setNestedScrollingEnabled(false)
        val layoutParams = horizontalRecyclerview.layoutParams
        // The cast assumes the parent supplies MarginLayoutParams; the list then gets a 10 dp
        // bottom margin.
        layoutParams?.let {
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtil.dp2px(activity, 10f)
        }

        // A swipe calls loadData directly, so it skips both the ClickGuard throttle and the
        // scroll-to-top in onRefresh.
        refreshLayout.setOnRefreshListener { presenter?.loadData() }
        searc_container.setOnClickListener {
            Router.open(activity, "wits://localhost/search/index")
        }
        // This fragment is the owner key for the subscription, which lets onDestroyView remove it
        // with a single unsubscribe(this).
        MessageCenter.getInstance().subscribe(object : SimpleObserver<MessageEvent>() {
            override fun onNext(m: MessageEvent) {
                when (m.type) {
                    1073741824 -> {
                        refresh()
                    }
                }
            }
        }, 1073741824, this)
        view_empty?.visibility = View.GONE
        var bannerViewPager = view!!.findViewById<BannerViewPager>(R.id.circlerTopBanner)
        var observer = bannerViewPager!!.viewTreeObserver
        // Both the banner and its current observer are passed so the listener can still remove
        // itself if this observer later dies.
        observer.addOnPreDrawListener(BannerPreDrawListener(bannerViewPager, observer, this))

    }
    /**
     * Unsubscribing before the view is destroyed stops refresh() from running against views that
     * no longer exist.
     */
    override fun onDestroyView() {
        MessageCenter.getInstance().unsubscribe(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (circlerTopBanner != null) {
            circlerTopBanner.stopAutoLoop()
        }
    }

    override fun onRefresh(){
        // Repeated calls under this key that isFastClick rejects within 1000 skip the whole
        // refresh, including the scroll resets.
        if (!ClickGuard.isFastClick("circleSquareTabOnRefresh", 1000))
        {
            refreshLayout?.isRefreshing = true
            presenter?.loadData()
            // Besides reloading, the page and the visible hot-circle list are moved back to their
            // tops.
            scrollLayout?.scrollTo(0, 0)
            if (hot_circle_pager!=null&&hot_circle_pager.adapter != null)
            {
                // The cast assumes the pager was given its adapter by
                // CircleSquareHotCirclesController; getItem returns the fragment of the visible
                // tab.
                val adapter = hot_circle_pager.adapter as CircleSquareHotCirclesController.CircleFragmentsPagerAdapter
                val fragment = adapter.getItem(hot_circle_pager.currentItem)
                val recyclerView = fragment.recyclerView

                if (recyclerView != null)
                {
                    recyclerView.scrollToPosition(0)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (circlerTopBanner != null) {
            circlerTopBanner.startAutoLoop(5000)
        }
    }

    /**
     * An API failure replaces the list with the empty view, showing the 404 image, and a tap
     * retries through onRefresh; the try block keeps a failed view lookup from propagating.
     */
    override fun apiError(code: Int, msg: String?): Boolean {
        refreshLayout?.isRefreshing = false
        try {
            refreshLayout?.visibility = View.GONE
            if (view_empty != null) {
                view_empty.visibility = View.VISIBLE
                view_empty.findViewById<ImageView>(com.zalnera.android.push.R.id.img)?.setImageResource(R.drawable.error_404)
                view_empty.findViewById<TextView>(R.id.tv)?.text = "网络好像出问题了\n请点击重试"
                view_empty.setOnClickListener { onRefresh() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Same as apiError except for the no-network image, used when the request throws rather than
     * returning an error code.
     */
    override fun error(throwable: Throwable?): Boolean {
        refreshLayout?.isRefreshing = false
        try {
            refreshLayout?.visibility = View.GONE
            if (view_empty != null) {
                view_empty.visibility = View.VISIBLE
                view_empty.findViewById<ImageView>(com.zalnera.android.push.R.id.img)?.setImageResource(R.drawable.error_no_network)
                view_empty.findViewById<TextView>(R.id.tv)?.text = "网络好像出问题了\n请点击重试"
                view_empty.setOnClickListener { onRefresh() }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun refresh() {
        onRefresh()
    }

    /**
     * The isAdded and activity check drops results that arrive after the fragment has left its
     * activity; first holds the carousel and second holds the rest of the page.
     */
    override fun onDataLoaded(d: Pair<CarouselEntity, CircleSquare>) {
        try {
            if (isAdded && activity != null) {
                val first = d.first
                val second = d.second
                refreshLayout?.visibility = View.VISIBLE
                view_empty?.visibility = View.GONE
                refreshLayout.isRefreshing = false

                if (circleSquareBannerPresenter == null)
                {
                    circleSquareBannerPresenter = CarouselBannerBinder(indicator, circlerTopBanner, activity!!)
                }
                // Each section is bound in its own try, so a failure in one still lets the later
                // sections fill.
                try {
                    circleSquareBannerPresenter?.bindCarousel(first,"circle_banner_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (circleSquareHorizontalListController == null)
                {
                    circleSquareHorizontalListController = CircleSquareHorizontalListController(horizontalRecyclerview, tv_study_circle_title, activity!!)
                }
                try {
                    circleSquareHorizontalListController?.setData(second.course_research)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (hotCirclesController == null)
                {
                    hotCirclesController = CircleSquareHotCirclesController(hot_circle_pager, tab_layout, tv_hot_circles, activity!!)
                }
                // A zero minimum is rewritten to 5 on the data object itself before it reaches the
                // hot-circles controller.
                if (second.circle_count_min == 0)
                {
                    second.circle_count_min = 5
                }
                try {
                    hotCirclesController?.setData(second.circle_list,this@RecommendCircleFragment,second.circle_count_min)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (circleSquareTopiclistController == null)
                {
                    circleSquareTopiclistController = CircleSquareTopicListController(essentical_topics, tv_essential_topics, tv_check_essential, activity!!)
                }
                try {
                    circleSquareTopiclistController?.setData(second.essential_topic)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        }catch (e:Exception)
        {
            e.printStackTrace()
        }
    }


}
