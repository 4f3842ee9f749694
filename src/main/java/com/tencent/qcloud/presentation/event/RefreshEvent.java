/*
 * A singleton that sets itself as a user config's refresh listener. It turns both refresh
 * callbacks into a plain notification with no argument, so observers must reload whatever they
 * show on their own.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * Process-wide observable told when the IM conversations are ready after a login.
 */
public class RefreshEvent extends Observable implements TIMRefreshListener {

    private static volatile RefreshEvent instance;

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike MessageEvent, this sets the listener on the config itself, so it applies to the login
     * that uses the returned config.
     */
    public TIMUserConfig init(TIMUserConfig config) {
        config.setRefreshListener(this);
        return config;
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        setChanged();
        notifyObservers();
    }
}
