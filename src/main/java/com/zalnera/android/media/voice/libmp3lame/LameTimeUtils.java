/*
 * Formats seconds as a minutes and seconds text, and the current time in a given pattern, both in
 * the default locale.
 */
package com.zalnera.android.media.voice.libmp3lame;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of recordings.
 */
public class LameTimeUtils {

    /** Seconds as minutes:seconds, e.g. 185 gives "03:05". */
    public static String formatSeconds(int seconds) {
        // Minutes don't roll over into hours: 3725 gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The current time in the given SimpleDateFormat pattern. */
    public static String getCurrentTimeInString(String pattern) {
        // A new formatter each call, so none is shared between threads; a pattern SimpleDateFormat
        // can't parse throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
