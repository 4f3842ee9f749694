package com.tencent.qcloud.timchat.engine;

import com.zalnera.android.basic.network.entity.ResponseBody;
import com.tencent.qcloud.timchat.model.ConversationList;
import com.tencent.qcloud.timchat.model.MessageStatus;
import com.tencent.qcloud.timchat.model.SimpleProfile;
import com.tencent.qcloud.timchat.model.UserSig;

import io.reactivex.d;

import java.util.Map;

import unnamed.Body;
import unnamed.GetRequest;
import unnamed.PostRequest;
import unnamed.Query;
import unnamed.QueryMap;

public interface ChatApi {

    /**
     * Fetches a fresh IM user signature; ChatLogin uses it when none is stored or a login attempt
     * fails.
     */
    @GetRequest("apiv1/message/get_usersig")
    d<ResponseBody<UserSig>> userSign();

    @GetRequest("apiv1/user/info/other")
    d<ResponseBody<SimpleProfile>> other(@QueryMap Map<String, String> map);

    @GetRequest("apiv1/message/get_messaging_status")
    d<ResponseBody<MessageStatus>> msgStatus(@Query("to_account_id") String toAccountId);

    /**
     * Paged by an opaque cursor plus a page size, not by page number.
     */
    @GetRequest("apiv1/message/get_user_last_message_list")
    d<ResponseBody<ConversationList>> conversationList(@Query("cursor") String cursor, @Query("limit") int limit);

    @PostRequest("apiv1/message/musers/set_sticky")
    d<ResponseBody<String>> setSticky(@Body Map<String, Object> postData);

    /**
     * Unlike the other paths this one begins with a slash; depending on how the base URL is
     * joined, it may resolve from the host root.
     */
    @PostRequest("/apiv1/message/set_screen_message")
    d<ResponseBody<String>> screenMessage(@Body Map<String, Object> postData);

    @PostRequest("apiv1/message/musers/clear_unread_count")
    d<ResponseBody<String>> cleanUnread(@Body Map<String, Object> map);

    @PostRequest("apiv1/message/musers/clear_message")
    d<ResponseBody<String>> cleanMessage(@Body Map<String, Object> map);

    @PostRequest("apiv1/message/set_message_receive_type")
    d<ResponseBody<String>> setReceiveType(@Body Map<String, Object> map);

}
