/*
 * Glide DataFetcher that loads a GlideUrl as an InputStream over OkHttp. loadData enqueues an
 * asynchronous call whose callback wraps the body stream and passes it to Glide. cancel stops the
 * stored call, and cleanup closes the stream and body afterward.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDataFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "OkHttpFetcher";
    private final Call.Factory callFactory;
    private final GlideUrl url;
    /**
     * Volatile, so a call set in loadData is visible to cancel on another thread.
     */
    private volatile Call call;
    InputStream stream;
    ResponseBody responseBody;

    public OkHttpDataFetcher(Call.Factory client, GlideUrl url) {
        this.callFactory = client;
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().b(url.toUrlString());
        // Copies every header from the GlideUrl onto the request.
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.a(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.a();

        call = this.callFactory.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onLoadFailed(e);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is stored before the response.k() check, so cleanup can close it on the
                // error path too.
                responseBody = response.c();
                if (response.k()) {
                    long contentLength = responseBody.contentLength();
                    // The byte stream is wrapped by StreamUtils2.wrapStream together with the
                    // body's content length.
                    stream = StreamUtils2.wrapStream(responseBody.byteStream(), contentLength);
                } else {
                    callback.onLoadFailed(new IOException("OkHttp got error response"));
                    return;
                }
                callback.onDataReady(stream);
            }
        });
    }

    @Override
    public void cleanup() {
        // A failure while closing the stream is ignored, so the body below is still closed.
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        } catch (IOException ignored) {

        }

        if (this.responseBody != null) {
            this.responseBody.close();
        }

    }

    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide that the data came from the network.
        return DataSource.REMOTE;
    }

    @Override
    public void cancel() {
        // Reads the field once into a local, so the null check and the cancel act on the same
        // Call.
        Call local = this.call;
        if (local != null) {
            local.cancel();
        }

    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
