/*
 * Downloads one URL into a file on its own thread, writing to path plus .temp and then moving the
 * result to path. The callback is called on the main thread through a Handler: onStart when run
 * begins, then onSuccess with the target path or onFailure with the URL. The local path stays null
 * on any failure, and finish treats that as failure. Start the thread with start, not run, to keep
 * the network work off the caller's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask2 extends Thread {

    private static final String TEMP_SUFFIX = ".temp";
    /**
     * Bound to the main looper, so callbacks run on the UI thread while run executes on this
     * worker thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Downloader.Callback callback;
    private String url;
    private String path;
    public DownloadTask2(final String url, final String path, final Downloader.Callback callback) {
        this.url = url;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        onProgressUpdate(0);
        String path = null;
        // Writing to a side file keeps a partial download from appearing at the target path.
        File destination = new File(this.path + ".temp");
        File parent = destination.getParentFile();
        // Fails when the parent directory cannot be created, or exists but is not a directory.
        if (!parent.exists() && !parent.mkdirs() || !parent.isDirectory()) {
            finish(path);
            return;
        }
        InputStream is = null;
        BufferedOutputStream os = null;
        final HttpURLConnection connection;
        try {
            URL url = new URL(this.url);
            // A malformed URL or a failure to open the connection ends the task as a failure.
            connection = (HttpURLConnection) url.openConnection();
        } catch (Exception e) {
            finish(path);
            return;
        }
        try {
            // Waits 10 seconds to connect and 20 seconds between reads.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(20 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Referer", this.url);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.71 Safari/537.36");
            connection.setInstanceFollowRedirects(true);
            connection.connect();
            int statusCode = connection.getResponseCode();
            // Any status other than 200 leaves path null, so the task reports failure.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    os = new BufferedOutputStream(new FileOutputStream(destination));
                    is = connection.getInputStream();
                    StreamUtils.copy(is, os);
                    // Set only after the whole body is copied, so an interrupted copy is reported
                    // as failure.
                    path = this.path;
                } catch (IOException e) {
                    // a failed write leaves path unset, which reports a failure
                } finally {
                    StreamUtils.closeQuietly(os);
                    StreamUtils.closeQuietly(is);
                }
            }
            if (path != null) {
                File to = new File(path);
                // renameTo can fail, for example across file systems. The copy-then-delete
                // fallback handles that case.
                if (!destination.renameTo(to)) {
                    FileUtils.copyFile(destination, to);
                    destination.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IO error at this point, such as a failed fallback copy, turns an earlier success
            // into a failure.
            path = null;
        } finally {
            // Runs on both success and failure, once the connection has opened.
            connection.disconnect();
        }
        finish(path);
    }

    private void notifySuccess() {
        if (callback != null) {
            // Passes the field path, the target given to the constructor, not the value finish
            // received.
            callback.onSuccess(path);
        }
    }

    protected void onProgressUpdate(Integer... values) {
        // Acts only when the first value is 0, and then posts onStart. Other values do nothing.
        if (values != null && values.length > 0 && values[0] == 0 && callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
    }

    protected void finish(String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty path counts as failure.
                if (TextUtils.isEmpty(path)) {
                    notifyFailure();
                } else {
                    notifySuccess();
                }
            }
        });
    }

    private void notifyFailure() {
        if (callback != null) {
            callback.onFailure(url);
        }
    }
}
