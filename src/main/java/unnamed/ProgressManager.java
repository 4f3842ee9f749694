/*
 * Reports download progress of OkHttp responses. createInterceptor wraps each response body so
 * that every read passes the request URL, the bytes counted so far and the total to a
 * ProgressListener. ProgressDispatcher is such a listener: it looks up the ProgressTarget
 * registered with addListener under that URL's string, throttles updates by the target's threshold
 * and posts them to the main thread. A target must be registered before the body is read, and it
 * is removed once progress reaches a known total.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressManager {

    public static final String TAG = "ProgressManager";

    public static okhttp3.Interceptor createInterceptor(final ProgressListener listener) {
        return new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                // The request is sent unchanged; only the response body is replaced, so bytes are
                // counted as the caller reads them.
                okhttp3.Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                                       .body(new ProgressResponseBody(request.url(), originalResponse.body(), listener))
                                       .build();
            }
        };
    }

    public static void removeListener(String id) {
        ProgressDispatcher.removeListener(id);
    }

    /**
     * 为 {@code id} 添加一个 {@link ProgressTarget}
     */
    public static void addListener(String id, ProgressTarget target) {
        ProgressDispatcher.addListener(id, target);
    }

    interface ProgressListener {
        void onProgress(okhttp3.HttpUrl request, long progress, long total);
    }

    public interface ProgressTarget {
        void onProgress(String id, long progress, long total);

        float getThreshold();
    }

    private static class ProgressResponseBody extends okhttp3.ResponseBody {
        private final okhttp3.HttpUrl request;
        private final okhttp3.ResponseBody response;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(okhttp3.HttpUrl request, okhttp3.ResponseBody response, ProgressListener listener) {
            this.request = request;
            this.response = response;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return response.contentLength();
        }

        @Override
        public okhttp3.MediaType contentType() {
            return response.contentType();
        }

        @Override
        public BufferedSource source() {
            // Wrapped once and cached, so repeated source() calls share one byte counter.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(response.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long byteCountRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    long contentLength = ProgressResponseBody.this.response.contentLength();
                    // At the end of the stream the count is set to the total, and with an unknown
                    // (negative) length the bytes counted so far become the total. For example,
                    // 300 bytes followed by -1 with no length reports 300 of 300; with a length of
                    // 1000, reads of 400 and 600 report 400 and 1000, and the final -1 reports
                    // 1000 again.
                    if (byteCountRead == -1) {
                        if (contentLength < 0) {
                            contentLength = totalBytesRead;
                        }
                        totalBytesRead = contentLength;
                    } else {
                        totalBytesRead += byteCountRead;
                    }
                    ProgressResponseBody.this.listener.onProgress(ProgressResponseBody.this.request, totalBytesRead, contentLength);
                    return byteCountRead;
                }
            };
        }
    }

    public static class ProgressDispatcher implements ProgressListener {
        /**
         * Static, so every dispatcher shares the registrations; keys are held weakly, so an entry
         * can be dropped once nothing else references its id string.
         */
        private static final WeakHashMap<String, ProgressTarget> listeners = new WeakHashMap<>();
        /**
         * Last throttling bucket notified per id, cleared together with its listener.
         */
        private static final Map<String, Long> lastPercent = new HashMap<>();
        private final Handler mainHandler;

        public ProgressDispatcher() {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        static void removeListener(String id) {
            listeners.remove(id);
            lastPercent.remove(id);
        }

        static void addListener(String id, ProgressTarget target) {
            listeners.put(id, target);
        }

        @Override
        public void onProgress(okhttp3.HttpUrl request, final long progress, final long total) {
            // Targets are matched by the full URL string, so the id given to addListener must
            // equal request.url().toString().
            final String id = request.toString();
            final ProgressTarget progressTarget = listeners.get(id);
            if (progressTarget == null) {
                return;
            }

            // With a known total reached, the registration is removed now, but the target is
            // already held locally, so the final update is still posted.
            if (total >= 0 && total <= progress) {
                removeListener(id);
            }
            if (shouldNotify(id, progress, total, progressTarget.getThreshold())) {
                // Targets are always called on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressTarget.onProgress(id, progress, total);
                    }
                });
            }
        }

        private boolean shouldNotify(String id, long progress, long total, float threshold) {
            // Start, finish and a zero threshold always notify.
            if (threshold == 0 || progress == 0 || total == progress) {
                return true;
            }

            // Percentage divided by the threshold and truncated; with threshold 5, 230 and 240 of
            // 1000 both give 4 so the second is skipped, while 260 gives 5 and is posted.
            long newPercent = (long) (progress * 100.0F / total / threshold);
            Long oldPercent = lastPercent.get(id);
            if (oldPercent != null && newPercent == oldPercent) {
                return false;
            }

            lastPercent.put(id, newPercent);
            return true;
        }
    }
}
