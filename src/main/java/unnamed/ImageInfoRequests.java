/*
 * Resolves picked image uris to file paths and fills a WitsImageInfo with the size, type and
 * upload path read from that file. getRealPath and getFilePath do the same lookup as getPath.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zalnera.social.bean.file.WitsImageInfo;

import io.reactivex.Observable;

/**
 * File paths of picked images.
 */
public class ImageInfoRequests {

    /** The file path of a file:// or MediaStore content:// uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A uri without a scheme, e.g. one parsed from "/sdcard/a.jpg", is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Other uris are asked for the DATA column. The cursor is closed by try-with-resources,
        // and an empty result or any exception gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * The image with its size read from the file (bounds only) and the path to upload: newPath
     * stays when already set (a compressed copy), else the picked file itself.
     */
    public static Observable<WitsImageInfo> load(Context context, final WitsImageInfo info) {
        // Runs when subscribed, on the subscriber's scheduler, and fills and returns the same info
        // object.
        return Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(info.newPath)) info.newPath = info.filePath;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, no pixels. On failure outWidth stays below 1, so the old
            // width and height are kept, and the null mime type makes isGif false.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(info.newPath, options);
            if (options.outWidth > 0) {
                info.width = options.outWidth;
                info.height = options.outHeight;
            }
            info.isGif = "image/gif".equals(options.outMimeType);
            return info;
        });
    }
}
