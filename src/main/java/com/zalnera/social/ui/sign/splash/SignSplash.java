/*
 * One splash page's title, summary, animation file and image folder, as parsed from the JSON
 * config.
 */
package com.zalnera.social.ui.sign.splash;

import java.io.Serializable;

public class SignSplash implements Serializable {
    public static long DEFAULT_DURATION = 5000L;

    public String title;
    public String animation;
    public String summary;
    public String folder;
}
