/*
 * Retrofit declarations for the chat backend; each method returns an RxJava Observable of a
 * ResponseBody wrapping the typed payload. The GET calls fetch the user signature, another user's
 * profile, messaging status and a cursor-paged conversation list. The POST calls send a map body
 * to set stickiness, screen messages, clear unread counts or messages, and set the receive type.
 */
package com.tencent.qcloud.timchat.engine;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.tencent.qcloud.timchat.model.ConversationList;
import com.tencent.qcloud.timchat.model.MessageStatus;
import com.tencent.qcloud.timchat.model.SimpleProfile;
import com.tencent.qcloud.timchat.model.UserSig;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ChatApi {

    @GET("apiv1/message/get_usersig")
    Observable<ResponseBody<UserSig>> userSign();

    /**
     * QueryMap sends each map entry as its own query parameter.
     */
    @GET("apiv1/user/info/other")
    Observable<ResponseBody<SimpleProfile>> other(@QueryMap Map<String, String> map);

    @GET("apiv1/message/get_messaging_status")
    Observable<ResponseBody<MessageStatus>> msgStatus(@Query("to_account_id") String toAccountId);

    @GET("apiv1/message/get_user_last_message_list")
    Observable<ResponseBody<ConversationList>> conversationList(@Query("cursor") String cursor, @Query("limit") int limit);

    @POST("apiv1/message/musers/set_sticky")
    Observable<ResponseBody<String>> setSticky(@Body Map<String, Object> postData);

    /**
     * This path starts with a slash, so Retrofit resolves it from the host root instead of
     * appending it to the base URL's path.
     */
    @POST("/apiv1/message/set_screen_message")
    Observable<ResponseBody<String>> screenMessage(@Body Map<String, Object> postData);

    @POST("apiv1/message/musers/clear_unread_count")
    Observable<ResponseBody<String>> cleanUnread(@Body Map<String, Object> map);

    @POST("apiv1/message/musers/clear_message")
    Observable<ResponseBody<String>> cleanMessage(@Body Map<String, Object> map);

    @POST("apiv1/message/set_message_receive_type")
    Observable<ResponseBody<String>> setReceiveType(@Body Map<String, Object> map);

}
