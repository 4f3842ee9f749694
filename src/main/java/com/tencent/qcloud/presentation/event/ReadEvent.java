/*
 * Process-wide observable that announces a read for an id; read passes the id string to every
 * registered observer.
 */
package com.tencent.qcloud.presentation.event;

import java.util.Observable;

public class ReadEvent extends Observable {

    private static volatile ReadEvent instance;

    private ReadEvent() {
    }

    /**
     * Same double-checked locking as ConfigEvent, relying on the volatile field.
     */
    public static ReadEvent getInstance() {
        if (instance == null) {
            synchronized (ReadEvent.class) {
                if (instance == null) {
                    instance = new ReadEvent();
                }
            }
        }
        return instance;
    }

    public void read(String uid) {
        // Without setChanged the following notify would be silently skipped.
        setChanged();
        notifyObservers(uid);
    }
}
