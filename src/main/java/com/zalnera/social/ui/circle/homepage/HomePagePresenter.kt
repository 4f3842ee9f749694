/*
 * start launches two independent loads. loadData waits for both the carousel and the home page,
 * turns them into a flat row list in buildRows and passes it to the view on the main thread.
 * loadAlertTimes reports the alert config on its own. Both subscriptions are registered with
 * addDisposable, and getView() is null-checked when results arrive.
 */
package com.zalnera.social.ui.circle.homepage

import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.bean.carousel.CarouselEntity
import com.zalnera.social.bean.homepage.HomePageAlertTimesEntity
import com.zalnera.social.bean.homepage.HomePageIndividualCourseEntity
import com.zalnera.social.bean.homepage.HomePageListEntity
import com.zalnera.social.bean.homepage.HomePageResponseEntity
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import unnamed.AbsPresenter
import unnamed.ApiClient
import unnamed.CarouselApi
import unnamed.RequestTransformer
import unnamed.SchedulerProvider

/**
 * Loads the home page: the carousel and the sections, laid out as one list of rows (a row per
 * view type of HomePageListEntity, the first course of a section carrying its header), and the
 * daily alert.
 */
class HomePagePresenter(view: HomePageCallback) : AbsPresenter<HomePageCallback>(view) {

    /**
     * Both services are created lazily through ApiClient on first use.
     */
    private val carouselApi: CarouselApi by lazy { ApiClient.create(CarouselApi::class.java) }
    private val homePageApi: HomePageApi by lazy { ApiClient.create(HomePageApi::class.java) }

    fun start() {
        loadData()
        loadAlertTimes()
    }

    fun loadData() {
        // zip emits only once both requests have returned, so the list never appears with only one
        // part. If either request fails, no rows are delivered.
        addDisposable(Observable.zip(
                carouselApi.getCarousel("home_page").compose(RequestTransformer<CarouselEntity>(false)),
                homePageApi.homePage.compose(RequestTransformer<HomePageResponseEntity>(false)),
                BiFunction { carousel: CarouselEntity, page: HomePageResponseEntity -> buildRows(carousel, page) })
                .observeOn(SchedulerProvider.mainThread())
                .subscribeWith(object : EntitySubscriber<List<HomePageListEntity>>(getView()) {
                    override fun onNext(rows: List<HomePageListEntity>) {
                        getView()?.onListLoaded(rows)
                    }
                }))
    }

    private fun loadAlertTimes() {
        addDisposable(homePageApi.alertTimes
                .compose(RequestTransformer<HomePageAlertTimesEntity>())
                .subscribe(Consumer { getView()?.onAlertTimesLoaded(it) }, Consumer { }))
    }

    private fun row(viewType: Int) = HomePageListEntity().apply { view_type = viewType }

    /** The first course of a section gets [firstType] (the one with the header), the rest [otherType]. */
    private fun courseRows(rows: MutableList<HomePageListEntity>, items: List<HomePageIndividualCourseEntity>?, firstType: Int, otherType: Int) {
        // A null item list adds no rows. For example, three master courses give MASTER_FIRST,
        // MASTER, MASTER.
        items?.forEachIndexed { index, course ->
            rows.add(row(if (index == 0) firstType else otherType).apply { course_item = course })
        }
    }

    /**
     * Rows follow a fixed order: banner, master courses, free trial, practical courses, essential
     * circle, essential topics, book list, meet event, master video, mall. Every section after the
     * banner is skipped when absent.
     */
    private fun buildRows(carousel: CarouselEntity, page: HomePageResponseEntity): List<HomePageListEntity> {
        val rows = ArrayList<HomePageListEntity>()
        rows.add(row(HomePageListEntity.VIEW_TYPE_HOME_PAGE_BANNER).apply { carouselEntity = carousel })
        courseRows(rows, page.course_master?.items, HomePageListEntity.VIEW_TYPE_MASTER_FIRST, HomePageListEntity.VIEW_TYPE_MASTER)
        // The trial, circle, book and mall sections each become a single row that holds the whole
        // section.
        page.course_trail?.let { rows.add(row(HomePageListEntity.VIEW_TYPE_FREE_TRIAL).apply { course_trail = it }) }
        courseRows(rows, page.course_practical?.items, HomePageListEntity.VIEW_TYPE_PRACTICAL_FIRST, HomePageListEntity.VIEW_TYPE_PRACTICAL)
        page.essential_circle?.let { rows.add(row(HomePageListEntity.VIEW_TYPE_ESSENTIAL_CIRCLE).apply { essential_circle = it }) }
        // Every topic row carries the section's title and category, not only the first row.
        page.essential_topic?.let { section ->
            section.items?.forEachIndexed { index, topic ->
                rows.add(row(if (index == 0) HomePageListEntity.VIEW_TYPE_ESSENTIAL_TOPIC_FIRST else HomePageListEntity.VIEW_TYPE_ESSENTIAL_TOPIC).apply {
                    essential_topic = topic
                    title_of_essential_topic = section.title
                    category_of_essentical_topic = section.category
                })
            }
        }
        page.course_book?.let { rows.add(row(HomePageListEntity.VIEW_TYPE_WITS_BOOK_LIST).apply { course_book = it }) }
        // Only the first meet event becomes a row; any others are not shown.
        page.course_meet_event?.items?.firstOrNull()?.let { rows.add(row(HomePageListEntity.VIEW_TYPE_WITS_MEET_EVENT).apply { course_item = it }) }
        // All videos share one row, titled from the first video's fields. An empty list adds no
        // row.
        page.course_master_video?.items?.takeIf { it.isNotEmpty() }?.let { videos ->
            rows.add(row(HomePageListEntity.VIEW_TYPE_WITS_MASTER_VIDEO).apply {
                course_items = videos
                title_of_essential_topic = videos[0].home_page_first_item_title
                category_of_essentical_topic = videos[0].home_page_first_item_category
            })
        }
        page.course_wits_mall?.let { rows.add(row(HomePageListEntity.VIEW_TYPE_WITS_MALL).apply { course_wits_mall = it }) }
        return rows
    }
}
