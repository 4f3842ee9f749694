/*
 * Declares Retrofit requests for courses, their contents, bought items, trial courses, search and
 * course orders. Each call returns an Observable that sends the request when it is subscribed.
 * Paths without a leading slash are resolved under the base URL's path, while paths that start
 * with a slash keep only the base URL's host. @JvmSuppressWildcards stops Kotlin from writing
 * Map<String, Any> and the generic result types as wildcard types in the Java signatures, which
 * Retrofit rejects.
 */
package unnamed

import com.zalnera.android.basic.bean.CommonList
import com.zalnera.android.basic.network.entity.ResponseBody
import com.zalnera.social.bean.course.BoughtContents
import com.zalnera.social.bean.course.CourseDetailEntity
import com.zalnera.social.bean.course.HomePageCourseListEntity
import com.zalnera.social.bean.course.RecommendCourse
import com.zalnera.social.bean.course.TrailCourse
import com.zalnera.social.bean.curriculum.CourseContentInfo
import com.zalnera.social.bean.curriculum.CourseGroupContent
import com.zalnera.social.bean.curriculum.RecentSawCourse
import com.zalnera.social.bean.search.SearchCourseContentResult
import com.zalnera.social.bean.search.SearchCourseResult
import com.zalnera.social.ui.circle.homepage.widget.HeadConfig
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Courses, their contents, orders and course search (the endpoints of CourseService, under the
 * names and parameter names the Kotlin screens call).
 */
@JvmSuppressWildcards
interface CourseApi {

    @GET("apiv1/course/detail")
    fun getCourseDetail(@Query("course_id") course_id: String): Observable<ResponseBody<CourseDetailEntity>>

    /**
     * The timeStamp argument is sent as the cursor query parameter, and items is sent as limit.
     */
    @GET("apiv1/course/list")
    fun getCourseList(@Query("list_type") type: String,
                      @Query("cursor") timeStamp: String,
                      @Query("limit") items: Int,
                      @Query("free_status") free_status: Int): Observable<ResponseBody<CommonList<HomePageCourseListEntity.CouseListBean>>>

    /**
     * This takes the same query parameters as getCourseList, but in a different order, so
     * positional callers must follow this order.
     */
    @GET("apiv1/course/my_bought_courses")
    fun myBoughtCourses(@Query("limit") items: Int,
                        @Query("cursor") timeStamp: String,
                        @Query("list_type") type: String,
                        @Query("free_status") free_status: Int): Observable<ResponseBody<CommonList<HomePageCourseListEntity.CouseListBean.CourseBean>>>

    @GET("apiv1/course/contents/list")
    fun courseContentList(@Query("course_id") course_id: String,
                          @Query("limit") limit: Int,
                          @Query("cursor") cursor: String,
                          @Query("sort") sort: String): Observable<ResponseBody<CommonList<CourseGroupContent>>>

    /**
     * getContentDetail and content send the same request with the same parameters.
     */
    @GET("apiv1/course/content/detail")
    fun getContentDetail(@Query("content_id") content_id: String,
                         @Query("course_id") course_id: String): Observable<ResponseBody<CourseContentInfo>>

    @GET("apiv1/course/content/detail")
    fun content(@Query("content_id") content_id: String,
                @Query("course_id") course_id: String): Observable<ResponseBody<CourseContentInfo>>

    /**
     * listBoughtContents and myBoughtContents also send the same request.
     */
    @GET("apiv1/course/my_bought_contents")
    fun listBoughtContents(@Query("cursor") cursor: String,
                           @Query("limit") limit: Int): Observable<ResponseBody<CommonList<BoughtContents>>>

    @GET("apiv1/course/my_bought_contents")
    fun myBoughtContents(@Query("cursor") cursor: String,
                         @Query("limit") limit: Int): Observable<ResponseBody<CommonList<BoughtContents>>>

    @GET("apiv1/course/recent_view_list")
    fun getRecentSawCourse(@Query("limit") limit: Int,
                           @Query("cursor") cursor: String): Observable<ResponseBody<CommonList<RecentSawCourse>>>

    /**
     * As a property, each read of recommendRandomOne gives a new Observable, and each subscription
     * sends the request again.
     */
    @get:GET("/apiv1/course/recommend/random_one")
    val recommendRandomOne: Observable<ResponseBody<RecommendCourse>>

    @GET("/apiv1/course/trail_course/preview")
    fun getTrailListPreview(@Query("limit") limit: Int): Observable<ResponseBody<CommonList<TrailCourse>>>

    @GET("/apiv1/course/trail_course/search")
    fun getTrailSearch(@Query("cursor") cursor: String,
                       @Query("limit") limit: Int,
                       @Query("q") q: String?): Observable<ResponseBody<CommonList<TrailCourse>>>

    @GET("apiv1/course/courses/search")
    fun searchCourses(@Query("q") q: String,
                      @Query("cursor") cursor: String,
                      @Query("limit") limit: Int): Observable<ResponseBody<SearchCourseResult>>

    @GET("apiv1/course/contents/search")
    fun searchCourseContents(@Query("q") q: String,
                             @Query("cursor") cursor: String,
                             @Query("limit") limit: Int): Observable<ResponseBody<SearchCourseContentResult>>

    /**
     * The map is written as the request body by the converter the client is configured with.
     */
    @POST("apiv1/course/order/create")
    fun createCourseOrder(@Body body: Map<String, Any>): Observable<ResponseBody<String>>

    /**
     * Deletes a circle order.
     */
    @DELETE("/apiv1/order/order/{order_no}")
    fun getOrder(@Path("order_no") orderNo: String): Observable<ResponseBody<String>>

    /**
     * The map is written as the request body, like the one for createCourseOrder.
     */
    @POST("apiv1/course/order/history_course_orders/delete")
    fun deleteHistoryCourseOrder(@Body body: Map<String, Any>): Observable<ResponseBody<String>>

    @POST("apiv1/course/order/history_course_orders/pay")
    fun payHistoryCourseOrder(@Body body: Map<String, String>): Observable<ResponseBody<String>>

    /**
     * The key is fixed in the path, so key=home.shortcut is sent on every call and the method
     * takes no parameter.
     */
    @GET("apiv1/kvconfig/get?key=home.shortcut")
    fun getHomeShortcutConfig(): Observable<ResponseBody<HeadConfig>>
}
