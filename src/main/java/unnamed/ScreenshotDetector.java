/*
 * Watches the internal and external image tables of MediaStore and reports newly added images that
 * look like screenshots. Each content change is handled on a dedicated background thread, which
 * queries the newest row and tests its path and capture time. A match goes to the listener on the
 * main thread. Callers construct the detector, set a listener and call startObserving with an
 * activity. Later they call stopObserving with that same activity, then stopThread to end the
 * background thread.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import com.zalnera.android.basic.logger.Logger;

public class ScreenshotDetector {

    /* Public interfaces */
    public interface ScreenshotListener { void onScreenshot(String file); }

    private ContentObserver internalObserver, externalObserver;
    private Handler mainHandler, backgroundHandler;
    private HandlerThread observerThread;
    private ScreenshotListener listener;
    private ContentResolver resolver;
    private String TAG = "ScreenshotObserver";
    private Context context;

    /**
     * Keywords are matched as substrings of the lowercased path, so any of these separator styles
     * counts, in any letter case, in folder or file names.
     */
    private static final String[] KEYWORDS = new String[] {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};

    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN
    };

    public ScreenshotDetector() {
        observerThread = new HandlerThread("Screenshot_Observer");
        observerThread.start();
        // Both observers are bound to this handler, so onChange, the query and the test all run on
        // the background looper rather than on the caller's thread.
        backgroundHandler = new Handler(observerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, backgroundHandler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, backgroundHandler);
    }

    private class MediaObserver extends ContentObserver {
        private Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.log(TAG, new Object[]{uri.toString()});
            // Every change notification triggers a fresh query. This onChange overload carries no
            // row URI, so the newest image is taken to be the one that caused the change.
            queryLatestImage(uri);
        }
    }

    private void handleCandidate(final String path, long taken) {
        Logger.log(TAG, new Object[]{"" + taken});
        if(isRecentScreenshot(path, taken)) {
            Logger.log(TAG, new Object[]{path});
            if(listener != null) {
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    listener.onScreenshot(path);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is checked again because setListener(null) may clear it
                            // between posting and running.
                            if (listener != null) {
                                listener.onScreenshot(path);
                            }
                        }
                    });
                }
            }
        } else  {
            Logger.log(TAG, new Object[]{"Not screenshot event"});
        }
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void startObserving(Activity context) {
        this.context = context;
        resolver = context.getContentResolver();
        // notifyForDescendants is false, so only changes reported for the table URIs themselves
        // reach the observers.
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
    }

    public void stopObserving(Context context) {
        // Unregistering happens only for the context given to startObserving, compared by
        // identity. Any other context leaves both observers registered.
        if(this.context == context) {
            resolver.unregisterContentObserver(internalObserver);
            resolver.unregisterContentObserver(externalObserver);
        }
    }

    private void queryLatestImage(Uri uri) {
        Cursor cursor = null;
        try {
            // Only the newest row by DATE_ADDED is requested; from Android 11 the sort and limit
            // go in query arguments, before that the sort argument also carries "limit 1".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{MediaStore.Images.Media.DATE_ADDED});
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING);
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                cursor = resolver.query(uri, PROJECTION, queryArgs, null);
            } else {
                cursor = resolver.query(uri, PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " desc limit 1");
            }
            if (cursor != null) {
                if(cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int dataTakenIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    // DATE_TAKEN is read as milliseconds since the epoch and compared with
                    // System.currentTimeMillis in isRecentScreenshot.
                    handleCandidate(cursor.getString(dataIndex), cursor.getLong(dataTakenIndex));
                }
            }
        } catch (Exception e) {
            // Any failure, including from the query or from a null path reaching toLowerCase, is
            // printed and that change is dropped.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private boolean isRecentScreenshot(String path, long taken) {
        // A row taken 3 seconds ago gives 3000, which is not over 10000, so the path test runs. A
        // row taken 15 seconds ago gives 15000 and is rejected. A time in the future gives a
        // negative age and passes.
        if((System.currentTimeMillis() - taken) > (10 * 1000)) { // < 10 seconds
            return false;
        } else {
            // Lowercasing lets a path such as .../Screenshots/Screenshot_1.png match the keyword
            // screenshot.
            path = path.toLowerCase();
            for(String keyword: KEYWORDS) {
                if(path.contains(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void stopThread() {
        // quitSafely lets messages that are already due finish before the looper stops, while quit
        // drops every pending message. Neither one unregisters the observers; stopObserving does
        // that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // use safely method from api21 on
            observerThread.quitSafely();
        } else {
            observerThread.quit();
        }
    }
}
