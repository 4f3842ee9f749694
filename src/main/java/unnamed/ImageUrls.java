/*
 * Builds image-processing path strings: imageView2 for resize and crop, imageMogr2 for thumbnails
 * and blur, with fitSize snapping requested sides to the two sizes in SizeConfig. roundedUrl
 * chains a fitted resize and a rounding step with a pipe.
 */
package unnamed;

/**
 * generate url from image source
 */
public class ImageUrls {

  public static final String IMAGE_MOGR2 = "imageMogr2";
  public static final String IMAGE_VIEW2 = "imageView2";

  public static int fitSize(int size) {
    // The bound is 20 scaled by density; at density 2 it is 40 px, so a size up to 39 px over
    // smallSize still snaps to smallSize, and anything at or past largeSize + bound gives 0.
    final int bound = (int) (20 * SizeConfig.density);
    int des;
    if (size < SizeConfig.smallSize + bound) {
      des = SizeConfig.smallSize;
    } else if (size < SizeConfig.largeSize + bound) {
      des = SizeConfig.largeSize;
    } else {
      des = 0;
    }
    return des;
  }

  /**适配多尺寸图片*/
  public static String fitUrl(int w, int h) {
    int tw = ImageUrls.fitSize(w);
    int th = ImageUrls.fitSize(h);
    int area = tw * th;
    // A 0 from either fitSize call makes the product 0, so a side too large to snap yields null
    // rather than a one-sided size.
    if (area > 0) {
      return IMAGE_VIEW2 + "/1" + "/w/" + tw + "/h/" + th;
    }
    return null;
  }

  /**按比例裁剪图片*/
  public static String cropUrl(int w, int h) {
    return IMAGE_VIEW2 + "/2" + "/w/" + w + "/h/" + h;
  }

  /**缩略图*/
  public static String thumbnailUrl(int w, int h) {
    return IMAGE_MOGR2 + "/auto-orient/thumbnail/" + w + "x" + h;
  }

  /**按百分比的缩略图*/
  public static String percentThumbUrl(int p) {
    return IMAGE_MOGR2 + "/auto-orient/thumbnail/!" + p + "p";
  }

  /**模糊*/
  public static String blurUrl(int r, int s) {
    // The radius is capped at 200; s is passed through unchecked.
    if (r > 200) {
      r = 200;
    }
    return IMAGE_MOGR2 + "/auto-orient/blur/" + r + "x" + s;
  }

  /**按指定宽度的缩略图*/
  public static String widthThumbUrl(int w) {
    return IMAGE_MOGR2 + "/auto-orient/thumbnail/" + w + "x";
  }

  public static String roundedUrl(int w, int h, int r) {
    // Pipes fitUrl output into roundPic; without resize parameters only rounding is applied.
    String fit = fitUrl(w, h);
    if (fit == null) {
      return "roundPic/radius/" + r;
    }
    return fit + "|roundPic/radius/" + r;
  }

  public static String jpegSuffix() {
    return "/format/jpeg";
  }

  public static String defaultThumbUrl() {
    return IMAGE_VIEW2 + "/1/w/200/h/200/format/jpeg";
  }

  public static String defaultBlurUrl() {
    return IMAGE_MOGR2 + "/auto-orient/thumbnail/100x100/format/jpg/blur/10x2";
  }
}
