/*
 * Holds server flags on whether the user may send messages, both in general and to one account,
 * each with an error code. It also records block, screen and sticky relations between the two
 * accounts.
 */
package com.tencent.qcloud.timchat.model;

public class MessageStatus {
    public boolean allow_send_message;

    public int allow_send_message_error_code;

    public boolean allow_send_message_to_account;

    public int allow_send_message_to_account_error_code;

    public boolean is_set_black_by_to_account; //被该账号拉黑

    public boolean is_set_screen_by_to_account; //被该账号屏蔽

    public boolean is_to_account_been_black; //是否拉黑该账号

    public boolean is_to_account_been_screen; //是否屏蔽该账号

    public boolean is_to_account_been_sticky; //是否设置置顶联系人

}
