// Stand-in for ExoPlayer 2.8 (not served): content type from a URI, time formatting.
package com.google.android.exoplayer2.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.util.Formatter;
import java.util.Locale;

public final class Util {
    private Util() {
    }

    /**
     * DASH (.mpd), HLS (.m3u8), SmoothStreaming (.ism, .isml, or .ism/Manifest) or other, from
     * overrideExtension when given, else from the URI's last path segment.
     */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name;
        if (!TextUtils.isEmpty(overrideExtension)) {
            name = "." + overrideExtension;
        } else {
            name = uri.getPath() == null ? "" : uri.getPath();
        }
        name = name.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml") || name.matches(".*\\.isml?/manifest(\\(.+\\))?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    /** "[h:]mm:ss" of timeMs rounded to seconds; C.TIME_UNSET reads as 0. */
    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0;
        }
        String sign = timeMs < 0 ? "-" : "";
        long totalSeconds = (Math.abs(timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        builder.setLength(0);
        return hours > 0
                ? formatter.format("%s%d:%02d:%02d", sign, hours, minutes, seconds).toString()
                : formatter.format("%s%02d:%02d", sign, minutes, seconds).toString();
    }
}
