/*
 * Retrofit declaration of the course, order and purchase HTTP endpoints. Each method returns an
 * RxJava Observable that sends its request when subscribed and emits the server reply wrapped in
 * ResponseBody, with list results inside CommonList or a dedicated result type. Paged list calls
 * take a cursor string and an int limit, and Retrofit leaves a null cursor out of the query
 * string. Several methods share one path and differ only in the query parameters they send and the
 * bean the reply is parsed into.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.course.BoughtContents;
import com.zalnera.social.bean.course.ContentGroupEntity;
import com.zalnera.social.bean.course.CourseDetailEntity;
import com.zalnera.social.bean.course.HomePageCourseListEntity;
import com.zalnera.social.bean.course.MyBoughtCourses;
import com.zalnera.social.bean.course.RecommendCourse;
import com.zalnera.social.bean.course.TrailCourse;
import com.zalnera.social.bean.course.UpdateSchedule;
import com.zalnera.social.bean.curriculum.CourseAudio;
import com.zalnera.social.bean.curriculum.CourseContentInfo;
import com.zalnera.social.bean.curriculum.CourseGroupContent;
import com.zalnera.social.bean.curriculum.MyOrderCourse;
import com.zalnera.social.bean.curriculum.RecentSawCourse;
import com.zalnera.social.bean.search.SearchCourseContentResult;
import com.zalnera.social.bean.search.SearchCourseResult;
import com.zalnera.social.ui.circle.homepage.widget.HeadConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths beginning with a slash resolve from the root of the base URL's host, while the others
 * resolve relative to the base URL, so the two kinds differ whenever the base URL carries its own
 * path prefix. listAllCourseContents fixes limit=10000 in its path to pull a course's contents in
 * one request.
 */
public interface CourseService {

    //课程详情
    @GET("apiv1/course/detail")
    Observable<ResponseBody<CourseDetailEntity>> getCourseDetail(@Query("course_id") String course_id);

    //获取课程的分组列表
    @GET("apiv1/course/course_content_group/list")
    Observable<ResponseBody<ContentGroupEntity>> listCourseContentGroups(@Query("course_id") String course_id, @Query("limit") int limit);

    //获取某个课程下的内容列表
    @GET("apiv1/course/contents/list")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listCourseContents(@Query("course_id") String course_id, @Query("limit") int limit, @Query("cursor") String cursor, @Query("sort") String sort);

    /**
     * Same path as listGroupContentsSorted, but filtered by course_id and is_trail rather than
     * group_id; a null is_trail is dropped from the query, while limit, as a primitive, is always
     * sent.
     */
    @GET("apiv1/course/course_content_group/contents/list")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listGroupContents(
            @Query("cursor") String cursor, @Query("limit") int limit, @Query("course_id") String course_id, @Query("is_trail") Boolean is_trail);

    //删除订单
    @DELETE("/apiv1/order/order/{order_no}")
    Observable<ResponseBody<String>> getOrder(@Path("order_no") String orderNo);

    //试听课程的内容列表
    @GET("/apiv1/course/trail_course/contents")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listTrailContents(@Query("course_id")long course_id);

    //拿所有的试听课程列表
    @GET("/apiv1/course/trail_course/courses")
    Observable<ResponseBody<CommonList<TrailCourse>>> listTrailCourses(@Query("cursor") String cursor, @Query("limit") int limit);

    //试听课程预览
    @GET("/apiv1/course/trail_course/preview")
    Observable<ResponseBody<CommonList<TrailCourse>>> listTrailCoursePreview(@Query("limit") int limit);

    //创建订单
    @POST("apiv1/course/order/create")
    Observable<ResponseBody<String>> createCourseOrder(@Body Map<String, Object> body);

    /**
     * Pages recommended courses with limit before cursor, the reverse of listTrailCourses, so
     * positional calls must follow each signature.
     */
    @GET("/apiv1/course/recommend/list")
    Observable<ResponseBody<CommonList<RecommendCourse>>> listRecommendCourses(@Query("limit") int limit,@Query("cursor") String cursor);

    /**
     * The key query is fixed in the annotation, so this always reads the home.shortcut config
     * entry and parses it as HeadConfig.
     */
    @GET("apiv1/kvconfig/get?key=home.shortcut")
    Observable<ResponseBody<HeadConfig>> getHomeShortcutConfig();

    /**
     * statusType is passed straight through as status_type, and a null value omits it from the
     * request.
     */
    @GET("apiv1/order/history_orders")
    Observable<ResponseBody<CommonList<MyOrderCourse>>> listHistoryOrders(@Query("limit") int limit, @Query("cursor") String cursor, @Query("status_type") String statusType);

    /**
     * The Object body goes to the configured converter as is, so the caller decides its JSON
     * shape.
     */
    @POST("apiv1/course/order/history_course_orders/delete")
    Observable<ResponseBody<String>> deleteHistoryCourseOrder(@Body Object body);

    /**
     * The payment body is a flat string-to-string map, so every field value travels as text.
     */
    @POST("apiv1/course/order/history_course_orders/pay")
    Observable<ResponseBody<String>> payHistoryCourseOrder(@Body Map<String, String> body);

    /**
     * Pages bought content items, with cursor first and limit second.
     */
    @GET("apiv1/course/my_bought_contents")
    Observable<ResponseBody<CommonList<BoughtContents>>> listBoughtContents(@Query("cursor") String cursor, @Query("limit") int limit);

    /**
     * One of three calls on my_bought_courses: this one adds source and parses MyBoughtCourses,
     * listMyBoughtCourses sends list_type and free_status and parses course beans, and
     * listBoughtCoursePage sends only paging.
     */
    @GET("apiv1/course/my_bought_courses")
    Observable<ResponseBody<CommonList<MyBoughtCourses>>> listBoughtCourses(@Query("limit") int limit, @Query("cursor") String cursor, @Query("source") String source);

    /**
     * free_status is a primitive int, so it is always sent; zero goes out as free_status=0 rather
     * than being omitted.
     */
    @GET("apiv1/course/my_bought_courses")
    Observable<ResponseBody<CommonList<HomePageCourseListEntity.CouseListBean.CourseBean>>> listMyBoughtCourses(@Query("limit") int limit,@Query("cursor") String cursor, @Query("list_type") String list_type, @Query("free_status") int free_status);

    //创建/更新课程时间表
    @POST("apiv1/course/course_schedule/create_update")
    Observable<ResponseBody<String>> createUpdateSchedule(@Body UpdateSchedule.UpdateScheduleList body);

    //拿所有的音频列表
    @GET("apiv1/course/get_course_audio_list")
    Observable<ResponseBody<CommonList<CourseAudio>>> listCourseAudio(@Query("course_id") String course_id, @Query("sort") String sort);

    //拿具体路径
    @GET("apiv1/course/get_course_audio_uri?")
    Observable<ResponseBody<HashMap<String,String>>> getCourseAudioUri(@Query("course_id") String course_id, @Query("content_id") String content_id);


    //拿到单独的一个课程的详情
    @GET("apiv1/course/content/detail")
    Observable<ResponseBody<CourseContentInfo>> getContentDetail(@Query("content_id") String content_id, @Query("course_id") String course_id);

    //搜索课单列表
    @GET("apiv1/course/contents/search")
    Observable<ResponseBody<SearchCourseContentResult>> searchCourseContents(@Query("q") String q, @Query("cursor") String cursor, @Query("limit") int limit);

    //搜课程列表
    @GET("apiv1/course/courses/search")
    Observable<ResponseBody<SearchCourseResult>> searchCourses(@Query("q") String q, @Query("cursor") String cursor, @Query("limit") int limit);

    //搜
    @GET("/apiv1/course/trail_course/search")
    Observable<ResponseBody<CommonList<TrailCourse>>> searchTrailCourses(@Query("cursor") String cursor, @Query("limit") int limit, @Query("q") String q);

    //最近浏览的课程
    @GET("apiv1/course/recent_view_list")
    Observable<ResponseBody<CommonList<RecentSawCourse>>> listRecentViewCourses(@Query("limit") int limit, @Query("cursor") String cursor);

    //全部课程列表
    @GET("apiv1/course/list")
    Observable<ResponseBody<HomePageCourseListEntity>> listHomePageCourses(@Query("list_type") String list_type, @Query("cursor") String cursor, @Query("limit") int limit);

    //全部课程列表
    @GET("apiv1/course/list")
    Observable<ResponseBody<CommonList<HomePageCourseListEntity.CouseListBean>>> listHomePageCourseItems(@Query("list_type") String list_type, @Query("cursor") String cursor, @Query("limit") int limit, @Query("free_status") int freeStatus);

    //某个分组下的内容列表
    @GET("apiv1/course/course_content_group/contents/list")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listGroupContentsSorted(@Query("group_id") String group_id, @Query("cursor") String cursor, @Query("limit") int limit, @Query("sort") String sort);

    /**
     * Omits source entirely, leaving the reply to the server's handling of that absent parameter.
     */
    @GET("apiv1/course/my_bought_courses")
    Observable<ResponseBody<CommonList<MyBoughtCourses>>> listBoughtCoursePage(@Query("limit") int limit, @Query("cursor") String cursor);

    //拿所有的课单列表
    @GET("apiv1/course/contents/list?limit=10000")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listAllCourseContents(@Query("course_id") String course_id);
    //拿到随机的推荐
    @GET("/apiv1/course/recommend/random_one")
    Observable<ResponseBody<RecommendCourse>> getRandomRecommendCourse();

    /**
     * Same path as listHomePageCourses but with no query parameters at all, so list type, cursor
     * and limit are left to the server.
     */
    @GET("apiv1/course/list")
    Observable<ResponseBody<HomePageCourseListEntity>> listHomeCourses();
}
