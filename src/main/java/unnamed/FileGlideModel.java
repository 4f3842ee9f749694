/*
 * Glide model and cache key for a stored image. Its identity is the text of fileKey, imageParam
 * and url joined with "|". equals, hashCode and the disk cache key all use that text, so two
 * models with the same token and parameters share one cache entry whatever their fileId, isGif or
 * listener. buildUrl adds url to a signed URL.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A stored image for Glide: its id and token, which ApiService turns into a signed URL, the
 * processing parameters sent with the token (size, blur), and an optional progress target.
 */
public class FileGlideModel implements Key {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public String fileId;
    /** The file's token. */
    public String fileKey;
    /** Processing parameters the signed URL is made for. */
    public String imageParam;
    /** Processing suffix added to the signed URL (buildUrl). */
    public String url;
    public boolean isGif;
    public boolean longImage;
    /** Whether WitImageView shows the thumbnail model while this one loads. */
    public boolean withThumbnail;
    public Object thumbnail;
    public ProgressManager.ProgressTarget progressListener;

    public FileGlideModel(String fileId, String fileKey) {
        this(fileId, fileKey, null, null);
    }

    public FileGlideModel(String fileId, String fileKey, ProgressManager.ProgressTarget progressListener) {
        this(fileId, fileKey, null, progressListener);
    }

    public FileGlideModel(String fileId, String fileKey, String imageParam) {
        this(fileId, fileKey, imageParam, null);
    }

    public FileGlideModel(String fileId, String fileKey, boolean isGif, String imageParam) {
        this(fileId, fileKey, imageParam, null);
        this.isGif = isGif;
    }

    public FileGlideModel(String fileId, String fileKey, String imageParam, ProgressManager.ProgressTarget progressListener) {
        this.fileId = fileId;
        this.fileKey = fileKey;
        this.imageParam = imageParam;
        this.progressListener = progressListener;
    }

    /**
     * Parameters for an image scaled to the given width.
     */
    public static String size(int width) {
        return ImageUrls.widthThumbUrl(width);
    }

    public boolean needsProgress() {
        return progressListener != null;
    }

    public String buildUrl(String signedUrl) {
        // Without a suffix, or without a signed URL, the signed URL is returned as is.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(signedUrl)) {
            return signedUrl;
        }
        // A URL that already has a query gets "|" before the suffix, and one without gets "?":
        // with "w=200", "a?t=1" gives "a?t=1|w=200" and "a" gives "a?w=200".
        return signedUrl + (signedUrl.contains("?") ? "|" : "?") + url;
    }

    private String cacheKey() {
        // Null fields enter as the text "null", so a missing token still forms a key; fileId is
        // not part of it.
        return fileKey + "|" + imageParam + "|" + url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is hashed as UTF-8 bytes and matches equals, so the memory and disk caches
        // agree on identity.
        messageDigest.update(cacheKey().getBytes(UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FileGlideModel && cacheKey().equals(((FileGlideModel) o).cacheKey());
    }

    @Override
    public int hashCode() {
        return cacheKey().hashCode();
    }
}
