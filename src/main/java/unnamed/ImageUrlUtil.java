/*
 * Every builder ends in buildUrl or withQuery. The many names are aliases that differ only in
 * mode: the four-argument ones take it, and the three-argument ones crop with mode 1.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/**
 * Image urls of the image server sized for where they show: "url?imageView2/mode/w/W/h/H"
 * (mode 1: cropped to W x H, mode 2: fitted into W x H; a side of 0 is left free).
 * An empty url, or one that already has a query, is returned unchanged.
 */
public class ImageUrlUtil {

    private static String withQuery(String url, String query) {
        // A url with a "?" anywhere, or an empty query, is returned as given, so a url sized here
        // is never sized again by these methods.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(query) || url.contains("?")) return url;
        return url + "?" + query;
    }

    public static String buildUrl(String url, int mode, int width, int height) {
        // Sides of 0 or less are left out: mode 1 with 200 x 0 gives "url?" + IMAGE_VIEW2 +
        // "/1/w/200", and 0 x 0 gives just the mode.
        StringBuilder query = new StringBuilder(ImageUrls.IMAGE_VIEW2).append('/').append(mode);
        if (width > 0) query.append("/w/").append(width);
        if (height > 0) query.append("/h/").append(height);
        return withQuery(url, query.toString());
    }

    public static String getUrl(String url, int mode, int width, int height) {
        return buildUrl(url, mode, width, height);
    }

    public static String getImageUrl(String url, int mode, int width, int height) {
        return buildUrl(url, mode, width, height);
    }

    public static String getThumbUrl(String url, int mode, int width, int height) {
        return buildUrl(url, mode, width, height);
    }

    public static String resize(String url, int mode, int width, int height) {
        return buildUrl(url, mode, width, height);
    }

    public static String buildSizedUrl(String url, int mode, int width, int height) {
        return buildUrl(url, mode, width, height);
    }

    public static String buildSizedUrl(String url, int width, int height) {
        return buildUrl(url, 1, width, height);
    }

    public static String getImageUrl(String url, int width, int height) {
        return buildUrl(url, 1, width, height);
    }

    /**
     * Crops with mode 1 and leaves a url that has a query as it is, unlike
     * ImageResizeUtils.resizeUrl, which fits with mode 2 and drops the old query.
     */
    public static String resizeUrl(String url, int width, int height) {
        return buildUrl(url, 1, width, height);
    }

    /** The url fitted to the small or large preset nearest to the view's size. */
    public static String getSizedUrl(String url, Context context, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Before layout the view reports 0, so the layout params are used instead. These may be
        // MATCH_PARENT or WRAP_CONTENT (negative), which go to ImageUrls.fitUrl unchanged.
        if ((width <= 0 || height <= 0) && lp != null) {
            width = lp.width;
            height = lp.height;
        }
        return withQuery(url, ImageUrls.fitUrl(width, height));
    }

    public static String getImageUrl(String url, Context context, View view) {
        return getSizedUrl(url, context, view);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
