/*
 * Carries a user id together with its signature string as public fields.
 */
package com.tencent.qcloud.timchat.model;

public class UserSig {
    public String user_id;

    public String user_sig;
}
