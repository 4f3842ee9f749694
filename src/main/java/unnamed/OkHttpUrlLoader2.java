/*
 * Glide model loader that fetches ProgressUrlModel images as input streams through OkHttp. The
 * factory creates loaders around a Call.Factory. Its no-argument constructor uses one client
 * shared by all such factories. That client is built once from HttpClientFactory's client, with a
 * ProgressManager network interceptor added.
 */
package unnamed;

import java.io.InputStream;

import okhttp3.Call;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class OkHttpUrlLoader2
        implements ModelLoader<ProgressUrlModel, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader2(Call.Factory client) {
        this.client = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(ProgressUrlModel model, int width, int height, com.bumptech.glide.load.Options options) {
        // The model itself is the cache key, and OkHttpStreamFetcher runs the request with this
        // loader's client.
        return new ModelLoader.LoadData<>(model, new com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher(this.client, model));
    }

    @Override
    public boolean handles(ProgressUrlModel model) {
        // Accepts every ProgressUrlModel.
        return true;
    }

    public static class OkHttpUrlLoaderFactory
            implements ModelLoaderFactory<ProgressUrlModel, InputStream> {
        private static volatile Call.Factory sharedClient;
        private Call.Factory client;

        public OkHttpUrlLoaderFactory() {
            this(createDefaultClient());
        }

        private static Call.Factory createDefaultClient() {
            // Double-checked locking on the factory class. volatile makes the built client visible
            // to other threads once it is assigned.
            if (sharedClient == null) synchronized (OkHttpUrlLoaderFactory.class) {
                if (sharedClient == null) {
                    sharedClient = HttpClientFactory.getClient().newBuilder()
                            .addNetworkInterceptor(ProgressManager.createInterceptor(new ProgressManager.ProgressDispatcher())).build();
                }
            }
            return sharedClient;
        }

        @Override
        public ModelLoader<ProgressUrlModel, InputStream> build(MultiModelLoaderFactory registry) {
            // Each build returns a new loader that shares the factory's client.
            return new OkHttpUrlLoader2(this.client);
        }

        @Override
        public void teardown() {
        }

        public OkHttpUrlLoaderFactory(Call.Factory client) {
            this.client = client;
        }
    }
}
