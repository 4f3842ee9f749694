/*
 * Declares the Retrofit HTTP endpoints for circle questions and answers: creating, listing,
 * viewing, deleting and marking questions, reading paid answers, and listing answerers and topic
 * answers. Each method returns an RxJava Observable of a ResponseBody wrapper, which
 * ResponseLifter can unwrap to its data.
 */
package unnamed;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.zalnera.social.bean.circle.MemberList;
import com.zalnera.social.bean.listdata.ListResp;
import com.zalnera.social.bean.quora.Question;
import com.zalnera.social.bean.topic.TopicList;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit appends each one to the base URL's path instead of
 * replacing that path.
 */
public interface QuestionApi {

    // Publish a question - apiV1
    @POST("apiv1/question/create")
    Observable<ResponseBody<String>> createQuestion(@Body Question.Create requestBody);

    // Questions of a circle
    @GET("apiv1/question/circle_questions")
    Observable<ResponseBody<ListResp<Question>>> getCircleQuestions(
            @Query("circle_id") String circleId,
            @Query("keyword") String keyword,
            @Query("limit") int limit,
            @Query("cursor") String cursor
    );

    // Question details - apiV1
    @GET("apiv1/question/questions/{id}")
    Observable<ResponseBody<Question>> getQuestion(@Path("id") int questionId);

    // My question
    @GET("apiv1/question/my_question_list")
    Observable<ResponseBody<ListResp<Question>>> getMyQuestionList(@QueryMap(encoded = true) Map<String,Object> params);

    //Delete question-apiV1
    @POST("apiv1/question/delete")
    Observable<ResponseBody<String>> deleteQuestion(@Body Map<String,Integer> params);

    // My answer
    @GET("apiv1/question/my_answer_list")
    Observable<ResponseBody<ListResp<Question>>> getMyAnswerList(@QueryMap(encoded = true) Map<String,Object> params);

    // View paid answers
    @POST("apiv1/question/premium_question/view_answer")
    Observable<ResponseBody<String>> viewPremiumAnswer(@Body Question.ViewAnswer requestBody);

    /**
     * Members who can answer in the given circle.
     */
    // Marks a question (question_id) as seen
    @POST("apiv1/question/mark")
    Observable<ResponseBody<String>> markQuestion(@Body Map<String, Object> params);

    /**
     * circle_id is sent as an int here, while getCircleQuestions sends it as a String; the result
     * is a MemberList rather than a paged list.
     */
    @GET("apiv1/member/get_circle_answerers")
    Observable<ResponseBody<MemberList>> getCircleAnswerers(@Query("circle_id") int circleId);

    /**
     * Two overloads share this path, and only this one sends filter_answers. Booleans go out as
     * true or false, and Retrofit leaves a null cursor out of the query string.
     */
    @GET("apiv1/topic/question_answers")
    Observable<ResponseBody<TopicList>> getTopicAnswers(@Query("filter_answers") int filterAnswers,
                                                 @Query("circle_id") int circleId,
                                                 @Query("cursor") String cursor,
                                                 @Query("limit") int limit,
                                                 @Query("filter_answers_by_me") boolean filterByMe,
                                                 @Query("filter_answers_to_me") boolean filterToMe);


    /**
     * Paged by cursor and limit; int parameters are always sent, even when they are 0.
     */
    @GET("apiv1/question/unanswered_questions")
    Observable<ResponseBody<ListResp<Question>>> getUnansweredQuestions(@Query("circle_id") int circleId,
                                                                 @Query("cursor") String cursor,
                                                                 @Query("limit") int limit);

    /**
     * whether_answered is sent as an int; getMyQuestionsByParams calls the same path with
     * free-form parameters.
     */
    @GET("apiv1/question/myquestions")
    Observable<ResponseBody<ListResp<Question>>> getMyQuestions(@Query("circle_id") int circleId,
                                                         @Query("cursor") String cursor,
                                                         @Query("limit") int limit,
                                                         @Query("whether_answered") int whetherAnswered);

    /**
     * With encoded = true, Retrofit writes the map's keys and values, via toString, without
     * percent-encoding, so callers must pass text that is already encoded. A null key or value
     * makes Retrofit throw IllegalArgumentException.
     */
    @GET("apiv1/question/myquestions")
    Observable<ResponseBody<ListResp<Question>>> getMyQuestionsByParams(@QueryMap(encoded = true) Map<String,Object> params);

    /**
     * Same path as the overload above but without filter_answers, so this call sends no such
     * parameter.
     */
    @GET("apiv1/topic/question_answers")
    Observable<ResponseBody<TopicList>> getTopicAnswers(@Query("circle_id") int circleId,
                                                 @Query("cursor") String cursor,
                                                 @Query("limit") int limit,
                                                 @Query("filter_answers_by_me") boolean filterByMe,
                                                 @Query("filter_answers_to_me") boolean filterToMe);
}
