/*
 * A conversation entry filled from server JSON fields and adapted to the Conversation and
 * ProfileSummary interfaces. The last message is held in message_body as a type name plus raw JSON
 * content. That content is parsed lazily into a TIMElem, and only text and image types are parsed.
 * update replaces the last message with a live TIMMessage and sets receivedMessage, so
 * getLastMessageSummary shows it even when message_id is 0. getIdentify falls back to
 * conversation_account, and navToDetail opens the chat route for that id.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.qualeno.robin.Router;

import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ObjectUtil;

public class WitsConversation extends Conversation implements ProfileSummary {

    public String conversation_account_avatar;

    public String conversation_account_display_name;

    public int error_code;

    public int message_id;

    public String conversation_account;

    public List<MessageBodyEntity> message_body;

    public int unread_count;

    public long updated_at;

    /**
     * Set only by update and never from server fields; it lets a live message count as present.
     */
    private transient boolean receivedMessage;

    public WitsConversation(){

    }

    static public class MessageBodyEntity {
        public String MsgType;

        /**
         * Server key "MsgContent" is mapped here and holds the element's content as JSON text.
         */
        @JSONField(name = "MsgContent")
        public String resource;

        /**
         * Caches the parsed element. It is filled either by content() or directly by update.
         */
        private TIMElem content;

        public TIMElem content() {
            // Parsing happens once per non-null result. An unparsed type returns null, so it is
            // attempted again on each call.
            if (content == null) {
                content = getMessage(MsgType, resource);
            }
            return content;
        }

        public static TIMElem getMessage(String MsgType, String MsgContent) {
            // A null MsgType makes this string switch throw NullPointerException.
            switch (MsgType) {
                case "TIMTextElem":
                    return JSON.parseObject(MsgContent, TIMTextElem.class);
                case "TIMImageElem":
                    return JSON.parseObject(MsgContent, TIMImageElem.class);
            }

            // Types other than text and image are not parsed and give null.
            return null;
        }
    }

    @Override
    public long getLastMessageTime() {
        return updated_at;
    }

    @Override
    public long getUnreadNum() {
        return unread_count;
    }

    @Override
    public void readAllMessage() {
        // Only the local count is reset.
        unread_count = 0;
    }

    @Override
    public String getAvatar() {
        return conversation_account_avatar;
    }

    public void clean() {
        // Clears only a non-empty list; a null list is left as it is.
        if(!CollectionUtils.isEmpty(message_body)){
            message_body.clear();
        }

    }

    @Override
    public void navToDetail(Context context) {
        // The route ends with the identify, which is conversation_account unless identify was
        // already set.
        Router.open(context,"wits://localhost/chat/"+getIdentify());
    }

    public void update(TIMMessage msg){
        // Requires message_body to be non-null. Only the newest message is kept.
        message_body.clear();
        MessageBodyEntity entity = new MessageBodyEntity();
        TIMElem elem = msg.getElement(0);
        if(elem instanceof TIMImageElem){
            entity.MsgType = "TIMImageElem";
        }else if(elem instanceof TIMTextElem){
            entity.MsgType = "TIMTextElem";
        }else{
            // Other SDK element types are stored under their simple class name, for example
            // TIMSoundElem, which the summary switch maps to a label.
            entity.MsgType = elem.getClass().getSimpleName();
        }
        this.updated_at =  msg.timestamp();
        // Setting the element directly means content() returns it without parsing resource, which
        // stays null.
        entity.content = elem;
        message_body.add(entity);
        receivedMessage = true;
    }

    @Override
    public String getLastMessageSummary() {
        try {
            // message_id 0 means there is no last message, unless one arrived via update, so the summary is empty.
            if (message_id == 0 && !receivedMessage){
                return "";
            }

            // An empty list makes get(0) throw; the catch below turns that into an empty summary.
            if(ObjectUtil.isNull(message_body.get(0))){
                return "";
            }
            MessageBodyEntity body = message_body.get(0);
            switch (body.MsgType){
                case "TIMTextElem":

                    TIMElem content =body.content();
                    // If parsing did not produce a TIMTextElem, control breaks out and the method
                    // returns an empty string.
                    if(content instanceof TIMTextElem){
                        return ((TIMTextElem) content).getText();
                    }
                    break;
                case "TIMImageElem":
                    return "[图片]";
                case "TIMFaceElem":
                    return "[表情]";
                case "TIMSoundElem":
                    return "[语音]";
                case "TIMFileElem":
                    return "[文件]";
                case "TIMCustomElem":
                    TIMElem elem = body.content();
                    // getMessage never parses custom elements, so this matches only an element set
                    // by update. Server-loaded custom entries give an empty string.
                    if(elem instanceof TIMCustomElem){
                        return ((TIMCustomElem) elem).getDesc();
                    }
                    break;
                case "TIMLocationElem":
                    return "[位置]";

            }
        }catch (Exception e){
            // Any failure while building the summary is printed and the method returns an empty
            // string.
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public String getAvatarUrl() {
        return conversation_account_avatar;
    }

    @Override
    public String getName() {
        return conversation_account_display_name;
    }

    @Override
    public String getIdentify() {
        // identify comes from Conversation and is filled lazily from conversation_account when
        // empty.
        if(TextUtils.isEmpty(identify)){
            identify = conversation_account;
        }
        return identify ;
    }

    public void setConversation_account_display_name(String conversation_account_display_name) {
        this.conversation_account_display_name = conversation_account_display_name.replaceAll("\n","");
    }

    public void setConversation_account(String conversation_account) {
        this.conversation_account = conversation_account;
        // Keeps identify in step with the account, so getIdentify and navToDetail use the new
        // value.
        this.identify = conversation_account;
    }

    @Override
    public String getDescription() {
        return "";
    }
}
