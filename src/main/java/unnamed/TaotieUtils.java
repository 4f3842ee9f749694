/*
 * Static helpers around the analytics SDK: opening its file store, naming pages, checking storage,
 * Base64 encoding, hashing and making random keys.
 */
package unnamed;

import android.app.Application;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.qualeno.taotie.FileRecorder;
import com.qualeno.taotie.UrnUtils;

import java.nio.charset.Charset;

/**
 * Setup and small helpers of the analytics SDK.
 */
public class TaotieUtils {

    /**
     * Opens the file store that events are queued to.
     */
    public static void setup(Application application) {
        FileRecorder.init(application);
    }

    /**
     * The same name the page tracker gives the fragment when it becomes the current page.
     */
    public static String getPageName(Fragment fragment) {
        return CommonUtils.getHashName(fragment);
    }

    public static boolean isExternalStorageWritable() {
        // This is true only when external storage is mounted read-write; a read-only mount reports
        // a different state.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Base64 of the UTF-8 text, on one line, so it can travel in a header.
     */
    public static String encode(String text) {
        // Fixed UTF-8 bytes give the same result on every device; for example, "ab" encodes to
        // "YWI=".
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    public static String digest(String text) {
        return CommonUtils.hash(text);
    }

    public static String generateKey() {
        // Every call returns a new random 16-character string from UrnUtils.
        return UrnUtils.randomString(16);
    }
}
