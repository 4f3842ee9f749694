/*
 * Turns a stream of search keywords into one combined result covering courses, course contents,
 * circles and topics. Each keyword is switched into a zip of four requests. Each request is
 * retried, passed through RequestTransformer, and on error replaced with an empty result, so one
 * failing source does not stop the zip. The zipped result is observed on the main thread, handed
 * to the adapter with the current keyword, and then the list scrolls to the top and the cover is
 * removed.
 */
package com.zalnera.social.ui.search.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.zalnera.android.basic.network.entity.EntitySubscriber
import com.zalnera.social.R
import com.zalnera.social.bean.circle.CircleList
import com.zalnera.social.bean.search.CircleResultList
import com.zalnera.social.bean.search.SearchAllResultList
import com.zalnera.social.bean.search.SearchCourseContentResult
import com.zalnera.social.bean.search.SearchCourseResult
import com.zalnera.social.bean.search.SearchTopicList
import com.zalnera.social.bean.search.TopicResultList
import com.zalnera.social.bean.topic.TopicDetailEntity
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import unnamed.ApiClient
import unnamed.BundleHelper
import unnamed.CircleApi
import unnamed.CourseApi
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import unnamed.RequestTransformer
import unnamed.RetryCount
import unnamed.SchedulerProvider
import unnamed.SearchAllAdapter
import unnamed.SearchApi
import unnamed.TopicApi

class SearchAllFragment : BaseSearchFragment<SearchAllAdapter>() {
    /**
     * Reads the id that newInstance stores under "CIRCLEID", and falls back to -1 when the
     * arguments lack it.
     */
    val circlId by lazy { BundleHelper.getInt(arguments, "CIRCLEID", -1) }
    private val searchApi by lazy {
        ApiClient.create(SearchApi::class.java)
    }
    val courseApi by lazy {
        ApiClient.create(CourseApi::class.java)
    }
    private val topicApi by lazy {
        ApiClient.create(TopicApi::class.java)
    }
    val circleApi by lazy {
        ApiClient.create(CircleApi::class.java)
    }
    /**
     * Both cursors start empty and are passed unchanged to the two course searches.
     */
    var courseContentCursor = ""
    var courseCursor = ""

    companion object {
        const val LIMIT = 10
        /**
         * Builds the fragment with the circle id put into its arguments under the same "CIRCLEID"
         * key that circlId reads back.
         */
        fun newInstance(circleId: Int): SearchAllFragment {
            val bundle = Bundle()
            bundle.putInt("CIRCLEID", circleId)
            val fragment = SearchAllFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * activity!! throws if the fragment is not attached when the adapter is created.
     */
    override fun createAdapter(context: Context) = SearchAllAdapter(activity!!)

    /**
     * switchMap unsubscribes the previous keyword's zipped search when a new keyword arrives, so a
     * slow older response never overwrites newer results. keyword!! throws if the base class has
     * no keyword set at that point.
     */
    override fun dataStream(obs: Observable<String>): Disposable? =
            obs.switchMap {
                it.searchAll()
            }.subscribeWith(object : EntitySubscriber<SearchAllResultList>() {
                override fun onNext(t: SearchAllResultList) {
                    adapter?.updateAllResult(t, keyword!!)
                    view?.findViewById<RecyclerView>(R.id.recyclerview)?.scrollToPosition(0)
                    removeCover()
                }
            })


    // Runs the four searches together and combines their results into one list
    private fun String.searchAll() =
            Observable.zip(searchCourse(this),
                    searchCourseContent(this),
                    searchCircle(this),
                    searchTopic(this),
                    SearchAllZipper).observeOn(SchedulerProvider.mainThread())

    /**
     * zip emits once it has one item from every source, so each source must emit even on failure,
     * which the error fallbacks ensure. The parameter order must match the order of the sources
     * passed to Observable.zip.
     */
    private object SearchAllZipper : Function4<SearchCourseResult, SearchCourseContentResult, CircleResultList, TopicResultList, SearchAllResultList> {
        override fun apply(t1: SearchCourseResult,
                           t2: SearchCourseContentResult,
                           t3: CircleResultList,
                           t4: TopicResultList) = SearchAllResultList(t1, t2, t3, t4)
    }


    /**
     * The request is retried with RetryCount(2) before onErrorReturn swaps any remaining error for
     * an empty CircleResultList.
     */
    private fun searchCircle(key: String) =
            circleApi.searchCircles(key, 3, cursor, false)
                    .retry(RetryCount(2))
                    .compose(RequestTransformer(true))
                    .flatMap(CircleResultMapper(key))
                    .onErrorReturn(CircleErrorFallback)

    private object CircleErrorFallback : Function<Throwable, CircleResultList> {
        override fun apply(t: Throwable) = CircleResultList()
    }

    /**
     * Tags every circle with the search keyword and copies the total count and next cursor.
     * Observable.just makes flatMap emit exactly one list per response.
     */
    private class CircleResultMapper(private val keyword: String) : Function<CircleList, Observable<CircleResultList>> {
        override fun apply(circleList: CircleList): Observable<CircleResultList> {
            val list = CircleResultList()
            list.datas = circleList.items.map { CircleResultList.CircleResult(keyword, it) }
            list.total_count = circleList.total_count
            list.next_cursor = circleList.next_cursor
            return Observable.just(list)
        }
    }

    /**
     * The keyword and LIMIT (10) are sent together as a single query map.
     */
    private fun searchTopic(key: String) =
            topicApi.searchTopics(mapOf("keyword" to key, "limit" to LIMIT))
                    .retry(RetryCount(2))
                    .compose(RequestTransformer(true))
                    .map(TopicResultMapper)
                    .onErrorReturn(TopicErrorFallback)

    private object TopicErrorFallback : Function<Throwable, TopicResultList> {
        override fun apply(t: Throwable) = TopicResultList()
    }

    /**
     * Unlike circles, each topic is tagged with the response's topic_search_em_identity rather
     * than the keyword that was typed.
     */
    private object TopicResultMapper : Function<SearchTopicList<TopicDetailEntity>, TopicResultList> {
        override fun apply(raw: SearchTopicList<TopicDetailEntity>): TopicResultList {
            val list = TopicResultList()

            list.datas = raw.items.map { TopicResultList.TopicResult(raw.topic_search_em_identity, it) }
            list.total_count = raw.total_count
            list.next_cursor = raw.next_cursor
            return list
        }
    }

    /**
     * The API already returns SearchCourseResult, so only retry, the transformer and the empty
     * fallback are applied.
     */
    private fun searchCourse(key: String) =
            courseApi.searchCourses(key, courseCursor, 3)
                    .retry(RetryCount(2))
                    .compose(RequestTransformer(true))
                    .onErrorReturn(CourseErrorFallback)

    private object CourseErrorFallback : Function<Throwable, SearchCourseResult> {
        override fun apply(t: Throwable) = SearchCourseResult()
    }

    /**
     * Follows the same pattern as searchCourse, using its own cursor and its own empty fallback.
     */
    private fun searchCourseContent(key: String) =
            courseApi.searchCourseContents(key, courseContentCursor, 3)
                    .retry(RetryCount(2))
                    .compose(RequestTransformer(true))
                    .onErrorReturn(CourseContentErrorFallback)

    private object CourseContentErrorFallback : Function<Throwable, SearchCourseContentResult> {
        override fun apply(t: Throwable) = SearchCourseContentResult()
    }
}
