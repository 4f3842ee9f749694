// Stand-in for Tencent IM's entry point: a small working replacement of the chat SDK with no server.
// It keeps the logged-in identity and the conversations of this session in memory, and tells the
// message listeners of each new message. login records the identity and succeeds (no sig check).
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qalsdk.QALSDKManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    /** Code given to callbacks of operations that need a logged-in user. */
    public static final int ERR_NOT_LOGGED_IN = 1;
    /** Code given when login is called without an identifier. */
    public static final int ERR_INVALID_PARAMETERS = 2;

    private static final TIMManager INSTANCE = new TIMManager();

    private TIMSdkConfig sdkConfig = new TIMSdkConfig(0);
    private TIMUserConfig userConfig = new TIMUserConfig();
    private volatile String loginUser = "";
    private TIMOfflinePushToken offlinePushToken;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        QALSDKManager.getInstance().inited = true;
        return true;
    }

    public TIMSdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (TextUtils.isEmpty(identifier)) {
            callback.onError(ERR_INVALID_PARAMETERS, "identifier is empty");
            return;
        }
        synchronized (conversations) {
            if (!identifier.equals(loginUser)) {
                conversations.clear();
            }
        }
        loginUser = identifier;
        callback.onSuccess();
        TIMRefreshListener refreshListener = userConfig.getRefreshListener();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Forgets the identity and this session's conversations. */
    public void logout(TIMCallBack callback) {
        loginUser = "";
        offlinePushToken = null;
        synchronized (conversations) {
            conversations.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in identifier, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Keeps the token for this session (there is no server to hand it to). */
    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callback) {
        if (TextUtils.isEmpty(loginUser)) {
            callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        offlinePushToken = token;
        callback.onSuccess();
    }

    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** The conversation with peer, made empty the first time it is asked for. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        synchronized (conversations) {
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    public List<TIMConversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<>(conversations.values());
        }
    }

    void notifyNewMessages(List<TIMMessage> messages) {
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }
}
