/*
 * Turns a numeric send error code into a message to show the user. One code reads a string
 * resource through the application context, and the others use fixed inline text. Any code not
 * listed yields an empty string.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.qcloud.timchat.R;

import unnamed.AppContextHolder;

public class ErrorFactory {

    public static String errorFormat(int code) {
        String msg = "";
        switch (code) {
            case 80001:
                // Needs AppContextHolder to already hold a context when this runs.
                msg = AppContextHolder.get().getString(R.string.chat_content_bad);
                break;
            case 120001:
                msg = "你已被对方屏蔽";
                break;
            case 120002:
                msg = "你已被对方拉黑";
                break;
            case 120003:
                msg = "非对方圈友，无法发送消息";
                break;
            case 120004:
                msg = "新注册用户24小时内无法发送信息";
                break;
            case 120005:
                msg = "超过单日最大私信发送量";
                break;
            case 120006:
            // These two codes share one message.
            case 120007:
                msg = "由于对方的设置，您的消息将无法被传达";
                break;

        }
        return msg;
    }
}
