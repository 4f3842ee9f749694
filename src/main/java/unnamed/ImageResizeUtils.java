/*
 * Strips any query from the url before handing it to ImageUrlUtil.buildUrl, whose withQuery would
 * otherwise leave it unchanged; mode 2 fits the image. E.g. width 300 and height 0 turn "a.jpg?x"
 * into "a.jpg?" + IMAGE_VIEW2 + "/2/w/300".
 */
package unnamed;

/**
 * Re-sizes sized image urls of the image server ("...?imageView2/...").
 */
public class ImageResizeUtils {

    /** Marks a sized image url. */
    public static final String IMG_KEY = ImageUrls.IMAGE_VIEW2;

    /** The url with its sizing replaced: fitted into width x height (a side of 0 is left free). */
    public static String resizeUrl(String url, int width, int height) {
        int query = url.indexOf('?');
        return ImageUrlUtil.buildUrl(query < 0 ? url : url.substring(0, query), 2, width, height);
    }
}
