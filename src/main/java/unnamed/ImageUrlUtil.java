package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * Image URLs with processing parameters (ImageUrls) for the size they are shown at.
 */
public class ImageUrlUtil {

    /**
     * The URL fitted to the view's fixed layout size; the URL unchanged when no size fits or it
     * already carries parameters.
     */
    public static String getSizedUrl(String url, Context context, View view) {
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        int[] size = ViewDetacher.measureSize(view);
        String param = ImageUrls.fitUrl(size[0], size[1]);
        return param == null ? url : url + "?" + param;
    }
}
