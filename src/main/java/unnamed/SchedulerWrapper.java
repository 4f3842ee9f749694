/*
 * Applied with compose to a stream of picked file lists. observeOn moves the mapping onto the io
 * scheduler, where each WitsImageInfo in the list is compressed in place and the same list is
 * passed on. Other files go through unchanged, and an image that cannot be decoded or written
 * keeps an empty newPath.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zalnera.android.basic.bean.WitsFile;
import com.zalnera.social.bean.file.WitsImageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Prepares picked images for upload, on the io thread: each image that is neither a gif nor
 * chosen as original is scaled down (longest side at most 1920 px) and saved as a JPEG in the
 * app's cache; its newPath then names that copy (realPath() is what gets uploaded).
 */
public class SchedulerWrapper implements ObservableTransformer<List<? extends WitsFile>, List<? extends WitsFile>> {

    private static final int MAX_SIDE = 1920;
    private final Context context;

    public SchedulerWrapper(Context context) {
        // The application context keeps the transformer from holding an activity; the given
        // context is used only when none is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public ObservableSource<List<? extends WitsFile>> apply(Observable<List<? extends WitsFile>> upstream) {
        return upstream.observeOn(SchedulerProvider.io()).map(files -> {
            for (WitsFile file : files) {
                if (file instanceof WitsImageInfo) compress((WitsImageInfo) file);
            }
            return files;
        });
    }

    private void compress(WitsImageInfo image) {
        // Gifs, originals, images already given a newPath and images without a filePath are left
        // alone, so a second pass over the same list does not compress twice.
        if (image.isGif || image.useOriginal || !TextUtils.isEmpty(image.newPath)
                || TextUtils.isEmpty(image.filePath)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size, filling outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.filePath, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        // A file the decoder cannot read leaves the size non-positive and is skipped.
        if (longest <= 0) return;
        options.inSampleSize = 1;
        while (longest / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(image.filePath, options);
        if (bitmap == null) return;
        File dir = new File(context.getCacheDir(), "upload");
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // A false return from compress leaves newPath empty, so the original file stays in
            // use.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                image.newPath = out.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Frees the decoded pixels whether or not the write worked.
            bitmap.recycle();
        }
    }
}
