/*
 * Retrofit service for one page of a course's contents by course_id, with cursor paging and the
 * is_trail flag.
 */
package unnamed;

import com.zalnera.android.basic.bean.CommonList;
import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.curriculum.CourseGroupContent;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The contents of a trial course, paged by cursor.
 */
public interface TrailCourseApi {

    /**
     * The boolean is_trail is sent as "true" or "false", and a null cursor is left out of the
     * query.
     */
    @GET("apiv1/course/course_content_group/contents/list")
    Observable<ResponseBody<CommonList<CourseGroupContent>>> listGroupContentPage(@Query("course_id") String courseId,
                                                                                @Query("cursor") String cursor,
                                                                                @Query("limit") int limit,
                                                                                @Query("is_trail") boolean isTrail);
}
