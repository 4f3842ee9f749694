/*
 * WebView download handler for WapPayActivity: it starts no download itself, but parses the URL
 * and asks the activity to open it with an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadIntentListener
        implements DownloadListener {

    final WapPayActivity activity;

    DownloadIntentListener(WapPayActivity wapPayActivity) {
        activity = wapPayActivity;
    }

    @Override
    public final void onDownloadStart(String url, String s1, String s2, String s3, long l) {
        // Any failure is caught and dropped, including a URI no installed app can open, so the
        // download is then silently ignored.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Throwable th) {
        }
    }
}
