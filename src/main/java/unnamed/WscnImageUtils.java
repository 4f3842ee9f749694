/*
 * After one guard, appends the width-thumbnail query from ImageUrls behind a question mark.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Marks an article image url for the image server: auto-oriented and scaled to the screen width
 * (SizeConfig's large preset). An empty url, one with a query already, or an unknown screen size
 * leaves the url unchanged.
 */
public class WscnImageUtils {

    public static String addImgMarker(String url) {
        // Any "?" counts, so a URL that already has parameters never gets a second query string.
        if (TextUtils.isEmpty(url) || url.contains("?") || SizeConfig.largeSize <= 0) return url;
        return url + "?" + ImageUrls.widthThumbUrl(SizeConfig.largeSize);
    }
}
