/*
 * A serializable value for one splash entry with its image and channel, both public and possibly
 * null; toString prints both.
 */
package com.zalnera.social.ui.splash;

import java.io.Serializable;

/**
 * One splash image of the splash list, for the app channel it is meant for.
 */
public class SplashData implements Serializable {
    public String image;
    public String channel;

    @Override
    public String toString() {
        return "SplashData{image='" + image + "', channel='" + channel + "'}";
    }
}
