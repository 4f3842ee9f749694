/*
 * Shows a course page built from a fixed set of card views inside one LinearLayout, loads each
 * card's data and orders the cards by sign-in state. initView binds the cards and container and
 * wires swipe-refresh, the search click, the my-course callback and a message-center observer.
 * getData, run on a pull-to-refresh or a message event, starts the card loads and then re-sorts
 * them through ViewSorter. The card and container fields are lateinit, so initView must run before
 * getData, refreshCards or onDestroy. onDestroy releases every card and unregisters the observer.
 */
package com.zalnera.social.ui.courseDetails

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zalnera.android.account.AccountHelper
import com.zalnera.android.basic.messagecenter.MessageCenter
import com.zalnera.android.basic.messagecenter.MessageEvent
import com.zalnera.social.R
import com.zalnera.social.ui.courseDetails.widget.CoursePageCarouseBanner
import com.zalnera.social.ui.courseDetails.widget.CoursePageDynamicCardView
import com.zalnera.social.ui.courseDetails.widget.CoursePageFreeLearnCardView
import com.zalnera.social.ui.courseDetails.widget.CoursePageMasterCardView
import com.zalnera.social.ui.courseDetails.widget.CoursePageMyCourseCardView
import com.zalnera.social.ui.courseDetails.widget.CoursePagePracticalCardView
import com.zalnera.social.ui.courseDetails.widget.CoursePageRecommendedCardView

import com.qualeno.robin.Router

import kotlinx.android.synthetic.main.fragment_course_page.*

import unnamed.SimpleObserver
import unnamed.StatusBarUtils
import unnamed.ViewGroupHelper
import unnamed.WitsFragment

class CoursePageFragment : WitsFragment(), SwipeRefreshLayout.OnRefreshListener {
     companion object {
         fun newInstance(): WitsFragment = CoursePageFragment()
     }

    /**
     * Read on each use, so it sorts the container of the current view even after the view is
     * made again; cardContainerLayout is assigned in initView.
     */
    val sorter
        get() = ViewSorter(cardContainerLayout)

    /**
     * Holds only the container; each sort call reads the container's current children afresh.
     */
    class ViewSorter(val container: ViewGroup) {
        /**
         * 将container中的views更改为给定的顺序
         */
        fun sort(newviews: Array<View>) {
            // A snapshot of the children, so the removals below do not shift the indices being
            // read.
            val oldViews = mutableListOf<View>()
            for (view in ViewGroupHelper.children(container)) {
                oldViews.add(view)
            }

            // getOrNull gives null past the end of the old list, so a longer new list mismatches
            // there. Example: old [A,B,C] and new [A,C,B] give index 1.
            val firstDifferent = newviews.indices.firstOrNull {
                newviews[it] != oldViews.getOrNull(it)
            }

            // Null means every position of newviews already matches; any extra old children after
            // newviews' length are left in place.
            firstDifferent ?: return

            // The old list ended before this index, so the old children all match a prefix and the
            // rest only need appending.
            if (oldViews.getOrNull(firstDifferent) == null) {
                // 如果是添加
                for (i in firstDifferent until newviews.size) {
                    container.addView(newviews[i])
                }

            } else {
                // 否则移除后面的旧views并重新添加
                for (i in firstDifferent until oldViews.size) {
                    container.removeView(oldViews[i])
                }
                for (i in firstDifferent until newviews.size) {
                    container.addView(newviews[i])
                }
            }
        }
    }


    /**
     * Assigned in initView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var carouseBanner: CoursePageCarouseBanner
    lateinit var myCourseCard: CoursePageMyCourseCardView
    lateinit var dynamicCard: CoursePageDynamicCardView
    lateinit var recommendedCard: CoursePageRecommendedCardView
    lateinit var masterCard: CoursePageMasterCardView
    lateinit var freeLearnCard: CoursePageFreeLearnCardView
    lateinit var practicalCard: CoursePagePracticalCardView

    /**
     * The single parent of all cards, and the target of every sort.
     */
    lateinit var cardContainerLayout:LinearLayout

    override fun getView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_course_page, container, false)
    }

    private fun refreshCards() {
        if (AccountHelper.isSignedIn()) {
            // Signed in, the master card comes before the free-learn card; signed out the two
            // swap places.
            sorter.sort(arrayOf<View>(carouseBanner, myCourseCard, dynamicCard, recommendedCard, masterCard, freeLearnCard, practicalCard))
        } else {
            sorter.sort(arrayOf<View>(carouseBanner, myCourseCard, dynamicCard, recommendedCard, freeLearnCard, masterCard, practicalCard))
            // These two cards stay hidden while signed out, even after re-sorting.
            myCourseCard.visibility = View.GONE
            dynamicCard.visibility = View.GONE
        }
    }

    override fun initView(view: View) {

        carouseBanner = view.findViewById(R.id.course_page_carouse_banner)
        myCourseCard = view.findViewById(R.id.course_page_my_cv)
        dynamicCard = view.findViewById(R.id.course_page_dynamic_card)
        recommendedCard = view.findViewById(R.id.course_page_recommended_card)
        masterCard = view.findViewById(R.id.course_page_master_card)
        freeLearnCard = view.findViewById(R.id.course_page_free_learn_card)
        practicalCard = view.findViewById(R.id.course_page_practical_card)
        cardContainerLayout = view.findViewById(R.id.card_container_layout)

        refresh_layout.setOnRefreshListener(this)

        // For each notification, exactly one of the recommended and dynamic cards is loaded and
        // the other is hidden: true loads recommended, false loads dynamic.
        myCourseCard.setNotify {
            if (it) {
                recommendedCard.loadData()
                dynamicCard.visibility = View.GONE
            } else {
                dynamicCard.loadData()
                recommendedCard.visibility = View.GONE
            }
        }

        searc_container.setOnClickListener {
            Router.open(context, "wits://localhost/search/course")
        }

        // Every received event re-runs the whole getData. The fragment is passed as the owner,
        // which is what onDestroy hands to unregister.
        MessageCenter.getInstance().register(object : SimpleObserver<MessageEvent>() {
            override fun onNext(messageEvent: MessageEvent) {
                getData()
            }
        }, 1073741824, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // These calls need initView to have run, because the card fields are lateinit.
        carouseBanner.destroy()
        myCourseCard.destroy()
        dynamicCard.destroy()
        masterCard.destroy()
        recommendedCard.destroy()
        freeLearnCard.destroy()
        practicalCard.destroy()

        MessageCenter.getInstance().unregister(this)
    }

    override fun getData() {
        if (AccountHelper.isSignedIn()) {
            // Signed out, the recommended card is loaded directly, because the my-course card
            // that would otherwise trigger it stays hidden.
            myCourseCard.loadData()
        } else {
            myCourseCard.visibility = View.GONE
            dynamicCard.visibility = View.GONE
            recommendedCard.loadData()
        }
        // These four cards load whatever the sign-in state.
        carouseBanner.loadData()
        masterCard.loadData()
        freeLearnCard.loadData()
        practicalCard.loadData()
        // The order is applied after the loads start, so it tracks the sign-in state at each
        // refresh.
        refreshCards()
    }

    override fun onRefresh() {
        // The spinner is cleared at once, not when the loads finish.
        refresh_layout.isRefreshing = false
        getData()
    }

    override fun visibleChange(visible: Boolean) {
        if (visible) {
            // Dark status icons are set only on becoming visible; nothing here reverts them on
            // hide.
            StatusBarUtils.setDarkStatusIcon(activity?.window, true)
        }
    }

}
