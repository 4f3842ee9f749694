package unnamed;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;

import java.io.InputStream;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * @Description:     ModelLoader that loads FileGlideModel images as streams over OkHttp
 *
 */
public class OkHttpUrlLoader implements ModelLoader<FileGlideModel, InputStream> {

    private final okhttp3.Call.Factory client;

    public OkHttpUrlLoader(okhttp3.Call.Factory client) {
        this.client = client;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(FileGlideModel model, int width, int height, Options options) {
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model, width, height));
    }

    @Override
    public boolean handles(FileGlideModel model) {
        return true;
    }

    public static class OkHttpUrlLoaderFactory implements ModelLoaderFactory<FileGlideModel, InputStream> {

        private static volatile okhttp3.Call.Factory sharedClient;

        private okhttp3.Call.Factory client;

        /**
         * Factories made this way all share one client.
         */
        public OkHttpUrlLoaderFactory() {
            this(getSharedClient());
        }

        /**
         * Built once with double-checked locking; the volatile field makes the finished client
         * visible to other threads. The lock is OkHttpUrlLoaderFactory.class, so code
         * synchronizing on that class contends with it.
         */
        private static okhttp3.Call.Factory getSharedClient() {
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoaderFactory.class) {
                    if (sharedClient == null) {
                        // The shared client carries the progress interceptor.
                        sharedClient = HttpClientFactory.newBuilder()
                                .addNetworkInterceptor(ProgressManager.createInterceptor(new ProgressManager.ProgressDispatcher()))
                                .build();
                    }
                }
            }
            return sharedClient;
        }

        /**
         * Constructor for a new Factory that runs requests using the given client.
         */
        public OkHttpUrlLoaderFactory(okhttp3.Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<FileGlideModel, InputStream> build(MultiModelLoaderFactory registry) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
