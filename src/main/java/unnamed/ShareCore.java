/*
 * checkParams rejects params a share cannot use, and prepareParams fills missing text.
 * prepareAndRun makes sure a network image has a local copy before running the share on the main
 * thread. The image is found by getImage and downloaded on the configuration's task executor into
 * its image cache path. Its local path is set on the ShareImage itself, so the share code reads
 * getLocalPath afterwards.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.third.R;
import com.zalnera.android.third.share.core.WitsShareConfiguration;
import com.zalnera.android.third.share.core.error.InvalidParamException;
import com.zalnera.android.third.share.core.error.ShareException;
import com.zalnera.android.third.share.core.shareparam.BaseShareParam;
import com.zalnera.android.third.share.core.shareparam.ShareImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamAudio;
import com.zalnera.android.third.share.core.shareparam.ShareParamImage;
import com.zalnera.android.third.share.core.shareparam.ShareParamText;
import com.zalnera.android.third.share.core.shareparam.ShareParamVideo;
import com.zalnera.android.third.share.core.shareparam.ShareParamWebPage;
import com.tencent.open.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks share content and gets its images ready: a network image is downloaded into the image
 * cache first, so that platforms that need a file or thumbnail bytes can use it.
 */
public class ShareCore {

    /**
     * showToast takes a string resource id; onCompressFailed is called when the image download
     * fails.
     */
    public interface ShareCallback {
        void showToast(int res);

        void onCompressFailed();
    }

    private final WitsShareConfiguration configuration;
    private final ShareCallback callback;

    public ShareCore(Context context, WitsShareConfiguration configuration, ShareCallback callback) {
        this.configuration = configuration;
        this.callback = callback;
    }

    /**
     * Checks in order: a null param, a web page without target URL, then text with neither content
     * nor title; a text with only a title passes.
     */
    public void checkParams(BaseShareParam param) throws ShareException {
        if (param == null) {
            throw new InvalidParamException("Share param is null");
        }
        if (param instanceof ShareParamWebPage && TextUtils.isEmpty(param.getTargetUrl())) {
            throw new InvalidParamException("Target url is empty or illegal");
        }
        if (param instanceof ShareParamText && TextUtils.isEmpty(param.getContent())
                && TextUtils.isEmpty(param.getTitle())) {
            throw new InvalidParamException("Text is empty");
        }
    }

    /**
     * Missing title or text become empty strings.
     */
    public void prepareParams(BaseShareParam param) {
        // Afterwards getTitle and getContent return empty strings instead of null for this param;
        // a null param is ignored.
        if (param == null) {
            return;
        }
        if (param.getTitle() == null) {
            param.setTitle("");
        }
        if (param.getContent() == null) {
            param.setContent("");
        }
    }

    /**
     * Downloads the param's network image on the task executor, then runs the task on the main
     * thread. A failed download is reported through onCompressFailed and the task does not run.
     */
    public void prepareAndRun(BaseShareParam param, final Runnable task) {
        final ShareImage image = getImage(param);
        // Nothing to download when there is no image, it isn't a network image, or it already has
        // a local copy.
        if (image == null || !image.isNetImage() || image.isLocalImage()) {
            // Even then the task is posted rather than run inline, so it always runs on the main
            // thread, after prepareAndRun has returned.
            ThreadManager.getMainHandler().post(task);
            return;
        }
        if (callback != null) {
            callback.showToast(R.string.wits_share_sdk_image_loading);
        }
        configuration.getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor's thread; the result is posted back to the main thread
                // before anything else is touched.
                final File file = download(image.getNetImageUrl());
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            if (callback != null) {
                                callback.onCompressFailed();
                            }
                            return;
                        }
                        // Setting the local path before task.run is what lets the share read the
                        // downloaded file.
                        image.setLocalPath(file.getAbsolutePath());
                        task.run();
                    }
                });
            }
        });
    }

    /**
     * Images come from the image param's image or the thumb of web page, audio and video params;
     * any other param, text included, has none.
     */
    public static ShareImage getImage(BaseShareParam param) {
        if (param instanceof ShareParamImage) {
            return ((ShareParamImage) param).getImage();
        } else if (param instanceof ShareParamWebPage) {
            return ((ShareParamWebPage) param).getThumb();
        } else if (param instanceof ShareParamAudio) {
            return ((ShareParamAudio) param).getThumb();
        } else if (param instanceof ShareParamVideo) {
            return ((ShareParamVideo) param).getThumb();
        }
        return null;
    }

    private File download(String url) {
        File dir = new File(configuration.getImageCachePath());
        // A cache folder that neither exists nor can be made ends the download with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is the hex of the URL's hash, so one URL always maps to the same file and a new
        // download overwrites it; a hash of -1 gives ffffffff.img.
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".img");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds each to connect and to wait between reads.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only 200 counts; any other status returns null without writing a file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file, so a failed download leaves nothing behind under that
            // name.
            file.delete();
            return null;
        } finally {
            // The connection is closed on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
