/*
 * A snapshot of one media path's player state code and position with no setters: values come only
 * from the three-argument constructor, while the empty one leaves path null, state 0 and position
 * 0.
 */
package com.qualeno.framework.media.manager;

import java.io.Serializable;

/**
 * The state of the player for one media path: 0 new, 1 loading, 2 playing, 3 paused, 4 idle or
 * failed, 5 ended, 6 buffering; with the position (ms) it was at.
 */
public class PlayerInstanceState implements Serializable {
    private String path;
    private int state;
    private long position;

    public PlayerInstanceState() {
    }

    public PlayerInstanceState(String path, int state, long position) {
        this.path = path;
        this.state = state;
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public long getPosition() {
        return position;
    }
}
