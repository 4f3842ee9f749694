/*
 * A process-wide holder created when the class loads; callers fill the id and signature through
 * the setters.
 */
package com.tencent.qcloud.timchat.model;

import android.text.TextUtils;

/**
 * The chat identity of the signed-in user: IM id and user signature, plus who may send the user
 * private messages (message_receive_type, 0 = everyone).
 */
public class ImUserInfo {

    private static final ImUserInfo instance = new ImUserInfo();

    private String id;
    private String userSig;

    public int message_receive_type;

    private ImUserInfo() {
    }

    public static ImUserInfo getInstance() {
        return instance;
    }

    /** Whether an id and a signature are at hand to log into IM without asking the server. */
    public static boolean isUserSigStored() {
        // Both must be non-empty; null or empty in either one gives false, so half an identity
        // never counts as stored.
        return !TextUtils.isEmpty(instance.id) && !TextUtils.isEmpty(instance.userSig);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
