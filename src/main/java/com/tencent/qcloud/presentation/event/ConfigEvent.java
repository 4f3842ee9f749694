/*
 * Process-wide observable that broadcasts setting changes: change passes a ConfigData to every
 * registered observer as the update argument.
 */
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class ConfigEvent extends Observable {

    private static volatile ConfigEvent instance;

    private ConfigEvent() {
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static ConfigEvent getInstance() {
        if (instance == null) {
            synchronized (ConfigEvent.class) {
                if (instance == null) {
                    instance = new ConfigEvent();
                }
            }
        }
        return instance;
    }

    public void change(ConfigData uid) {
        // notifyObservers does nothing unless the changed flag is set first, so this call must
        // come before it.
        setChanged();
        notifyObservers(uid);
    }
}
