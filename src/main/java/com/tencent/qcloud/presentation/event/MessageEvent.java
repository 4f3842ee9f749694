/*
 * A singleton that connects the IM SDK's message listener to java.util.Observable. Once init has
 * registered it with the manager, each batch of new messages is split up and each message is
 * pushed to the observers on its own. clear unregisters it again. The chat screen, the
 * conversation list and the notifier all subscribe with addObserver.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;

import java.util.List;
import java.util.Observable;

/**
 * Process-wide observable for new IM messages; observers receive each TIMMessage as the argument.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
    }

    /**
     * Double-checked locking: the volatile field makes the object built inside the lock visible to
     * threads that read it without locking.
     */
    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    /** Starts listening to the messages of the session that logs in with config. */
    public TIMUserConfig init(TIMUserConfig config) {
        // The listener goes on the manager, not on the config; the config comes back unchanged.
        TIMManager.getInstance().addMessageListener(this);
        return config;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage item : list) {
            // setChanged must come before every notify, because notifyObservers clears the changed
            // flag and does nothing without it; a batch of three messages gives three
            // notifications.
            setChanged();
            notifyObservers(item);
        }
        // Other listeners are told as well.
        return false;
    }

    /** Stops listening (logout). */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
    }
}
