/*
 * Loads bitmaps by URL through a memory cache and network requests. Concurrent requests for the
 * same key are merged, and their results are delivered in delayed batches on the main thread.
 * loadImage builds a key from the URL, size and scale type and answers from ImageCache on a hit;
 * on a miss it parks an ImageContainer in a RequestHolder held in memoryRequests. The request's
 * BitmapListener calls onBitmapLoaded or onLoadError, which move the holder into pendingHolders,
 * and a single posted Runnable flushes all pending holders after delayMs.
 * ImageContainer.cancelRequest removes a caller from whichever map holds its request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.meizu.cloud.pushsdk.networking.common.aUx;
import com.meizu.cloud.pushsdk.networking.error.ANError;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Helper that handles loading and caching images from remote URLs.
 *
 * The simple way to use this class is to call {@link ImageLoader#load(String, ImageLoader.ImageListener)}
 * and to pass in the default image listener provided by
 * {@link ImageLoader#createListener(android.widget.ImageView, int, int)}. Note that all function calls to
 * this class must be made from the main thread, and all image loading callbacks will be delivered
 * on the main thread as well.
 */
public class ImageLoader {

    /** Amount of time to wait after first response arrives before delivering all responses. */
    private int delayMs = 100;

    /**
     * The cache implementation to be used as an L1 cache before starting a network request.
     */
    private final ImageCache cache;

    /**
     * HashMap of Cache keys -> RequestHolder used to track in-flight requests so
     * that we can coalesce multiple requests to the same URL into a single network request.
     */
    private final HashMap<String, RequestHolder> memoryRequests = new HashMap<String, RequestHolder>();

    /**
     * HashMap of the currently pending responses (waiting to be delivered).
     */
    private final HashMap<String, RequestHolder> pendingHolders = new HashMap<String, RequestHolder>();

    /** Handler to the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runnable for in-flight response delivery. */
    private Runnable pendingDispatch;

    // Max memory in KB
    private static final int MAX_MEMORY_KB = (int) (Runtime.getRuntime().maxMemory() / 1024);
    // Cache size: an eighth of the max memory
    private static final int CACHE_SIZE_KB = MAX_MEMORY_KB / 8;

    /**
     * Created lazily by getInstance with a MemoryBitmapCache of CACHE_SIZE_KB, which is an eighth
     * of the heap limit in KB. For a 256 MB limit that is 262144 / 8 = 32768 KB.
     */
    private static ImageLoader instance;

    /**
     * Simple cache adapter interface. If provided to the ImageLoader, it
     * will be used as an L1 cache before dispatching to the network.
     */
    public static interface ImageCache {
        /**
         * Keys are the strings from buildCacheKey, so the same URL at a different size or scale
         * type has its own entry.
         */
        public Bitmap get(String key);
        public void put(String key, Bitmap bitmap);
        public void remove(String key);
        public void clear();
    }

    /**
     * Constructs a new ImageLoader.
     * @param cache The cache to use as an L1 cache.
     */
    public ImageLoader(ImageCache cache) {
        // The cache is required: loadImage and isCachedScaled call it without a null check.
        this.cache = cache;
    }

    /**
     * Initialize singleton instance
     */
    public static void initialize() {
        // Only makes sure the singleton exists; the returned instance is discarded.
        if (instance == null) {
            getInstance();
        }
    }

    private void checkMainThread() {
        // Throws IllegalStateException on any other thread; the request maps and pendingDispatch
        // are accessed without locking.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Simple accessor that exposes the singleton instance.
     *
     * @return {@link ImageLoader}
     */
    public static ImageLoader getInstance() {
        // Double-checked creation. The outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from creating two loaders.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(new MemoryBitmapCache(CACHE_SIZE_KB));
                }
            }
        }

        return instance;
    }

    /**
     * Returns the cache used by this image loader.
     *
     * @return the cache
     */
    public ImageCache getCache() {
        return cache;
    }

    /**
     * Interface for the response handlers on an image request.
     * If the image was returned in the cache, onResponse is called with true for
     * isImmediate.
     */
    public static interface ImageListener {
        /**
         * Called with the container for the request. If the bitmap is already available,
         * {@link ImageLoader.ImageContainer#getBitmap()} returns it.
         * @param response The container that holds the response for the ImageLoader
         * @param isImmediate True if this was called during {@link ImageLoader#loadImage(String, ImageListener, int, int, ScaleType)}
         */
        public void onResponse(ImageContainer response, boolean isImmediate);

        /**
         * Called for every waiting container when a batch holding a failed request is delivered;
         * never called for cache hits.
         */
        public void onError(ANError error);
    }

    /**
     * Creates a {@link ImageListener} for an {@link ImageView} that automatically handles
     * default and error images.
     * @param view The image view to set the image on.
     * @param defaultImageResId The image to show by default.
     * @param errorImageResId The image to show if the request fails.
     */
    public static ImageListener createListener(final ImageView view,
                                               final int defaultImageResId, final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // A cache miss first calls this with a null bitmap, so the default image acts as a
                // placeholder until the batched response arrives. A resource id of 0 leaves the
                // view unchanged.
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onError(ANError error) {
                // An errorImageResId of 0 leaves the current image in place.
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /**
     * Checks if the item is available in the cache.
     * @param requestUrl The url of the remote image
     * @param maxWidth The maximum width of the returned image.
     * @param maxHeight The maximum height of the returned image.
     * @return True if the item exists in cache, false otherwise.
     */
    public boolean isCached(String requestUrl, int maxWidth, int maxHeight) {
        // Uses CENTER_INSIDE, the same scale type that load and loadSized use, so it checks the
        // keys those methods create.
        return isCachedScaled(requestUrl, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }

    /**
     * Checks if the item is available in the cache.
     * @param requestUrl The url of the remote image
     * @param maxWidth The maximum width of the returned image.
     * @param maxHeight The maximum height of the returned image.
     * @param scaleType The scaleType of the imageView.
     * @return True if the item exists in cache, false otherwise.
     */
    public boolean isCachedScaled(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType) {
        checkMainThread();

        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        // Only a non-null bitmap under this exact key counts; the same URL cached at another size
        // does not.
        return cache.get(cacheKey) != null;
    }

    /**
     * Builds the cache key for a request URL, size and scale type.
     */
    private static String buildCacheKey(String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType) {
        // The key is the width, height and scale-type ordinal, followed by the URL. For example,
        // width 100, height 200 and ordinal 7 give "#W100#H200#S7" followed by the URL. URL length
        // plus 12 only presizes the builder.
        return new StringBuilder(requestUrl.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S").append(scaleType.ordinal()).append(requestUrl)
                .toString();
    }

    /**
     * Loads an image without size limits.
     */
    public ImageContainer load(String requestUrl, ImageListener imageListener) {
        // Width and height 0 are passed on and become part of the cache key.
        return loadSized(requestUrl, imageListener, 0, 0);
    }

    public ImageContainer loadSized(String requestUrl, ImageListener imageListener,
                                    int maxWidth, int maxHeight) {
        return loadImage(requestUrl, imageListener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }
    /**
     * Loads an image, answering from the cache when possible and otherwise joining
     * an in-flight request for the same key or starting a new one.
     * @param requestUrl The URL of the remote image to be loaded
     */
    public ImageContainer loadImage(String requestUrl, ImageListener imageListener, int maxWidth,
                                     int maxHeight, ScaleType scaleType) {
        checkMainThread();

        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap bitmap = cache.get(cacheKey);
        ImageContainer container;
        // On a cache hit the container has no cache key and no listener, so cancelRequest on it
        // does nothing.
        if (bitmap != null) {
            container = new ImageContainer(bitmap, requestUrl, null, null);
            imageListener.onResponse(container, true);
            return container;
        }

        container = new ImageContainer(null, requestUrl, cacheKey, imageListener);
        // On a miss the listener is called at once with an empty container, so it can show a
        // placeholder before any network work starts.
        imageListener.onResponse(container, true);

        RequestHolder holder = memoryRequests.get(cacheKey);
        // A request for this key is already in flight, so the container joins it and no second
        // request is built.
        if (holder != null) {
            holder.addContainer(container);
            return container;
        }

        com.meizu.cloud.pushsdk.networking.common.aUx request = createRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        // The holder stays in memoryRequests until onBitmapLoaded or onLoadError removes it, so
        // every request that arrives in the meantime is merged into it.
        memoryRequests.put(cacheKey, new RequestHolder(request, container));
        return container;
    }

    /**
     * Create image request that will be sent to the network
     */
    protected aUx createRequest(final String requestUrl, int maxWidth, int maxHeight, ScaleType scaleType, final String cacheKey) {
        // Builds a GET for the URL through NetworkFacade, with the size, scale type and RGB_565
        // config. Its callbacks are wired to onBitmapLoaded and onLoadError under the same cache
        // key. The method is protected, so a subclass can change how the request is built.
        Object tag = "ImageRequestTag";

        aUx request = NetworkFacade.newGetRequest(requestUrl)
                .a(tag)
                .a(maxHeight)
                .b(maxWidth)
                .a(scaleType)
                .a(Config.RGB_565)
                .d();

        request.a(new BitmapListener() {
            @Override
            public void onResponse(Bitmap response) {
                ImageLoader.this.onBitmapLoaded(cacheKey, response);
            }

            @Override
            public void onError(ANError error) {
                ImageLoader.this.onLoadError(cacheKey, error);
            }
        });

        return request;
    }


    /**
     * Sets the amount of time to wait after the first response arrives before delivering all
     * responses.
     *
     * @param ms
     */
    public void setDelay(int ms) {
        // Read each time a batch is posted, so a change applies from the next batch.
        this.delayMs = ms;
    }

    /**
     * Called on success of image request; stores the bitmap in the cache
     * @param cacheKey
     * @param response
     */
    protected void onBitmapLoaded(String cacheKey, Bitmap response) {
        // The bitmap is cached before delivery, so a loadImage for this key from now on is a cache
        // hit, even while the batch is still waiting.
        cache.put(cacheKey, response);
        // Remove waiting request.
        RequestHolder holder = memoryRequests.remove(cacheKey);
        // A null holder means no container is waiting, for example because all of them were
        // cancelled; the bitmap is still cached.
        if (holder != null) {
            // Update the response bitmap.
            holder.bitmap = response;
            // Deliver response for all pending requests.
            deliverHolder(cacheKey, holder);
        }
    }

    /**
     * Called on error of image request
     * @param cacheKey
     * @param error
     */
    protected void onLoadError(String cacheKey, ANError error) {
        // Errors are not cached, so a later loadImage for this key starts a new request.
        RequestHolder holder = memoryRequests.remove(cacheKey);
        if (holder != null) {
            holder.setError(error);
            deliverHolder(cacheKey, holder);
        }
    }

    private void deliverHolder(String cacheKey, RequestHolder holder) {
        // Holders for different keys collect in pendingHolders, and only the first one of a batch
        // posts the Runnable. With a 100 ms delay, results arriving at 0 ms and 60 ms are both
        // delivered at about 100 ms.
        pendingHolders.put(cacheKey, holder);
        if (pendingDispatch == null) {
            pendingDispatch = new Runnable() {
                @Override
                public void run() {
                    for (RequestHolder holder: pendingHolders.values()) {
                        for (ImageContainer container : holder.containers) {
                            // Containers without a listener get no response.
                            if (container.listener == null) {
                                continue;
                            }

                            // With no error, the holder's bitmap is copied into each container and
                            // onResponse gets isImmediate false; otherwise each listener's onError
                            // gets the holder's error.
                            if (holder.getError() == null) {
                                container.bitmap = holder.bitmap;
                                container.listener.onResponse(container, false);
                            } else {
                                container.listener.onError(holder.getError());
                            }
                        }
                    }
                    // Clearing the map and nulling pendingDispatch let the next completed request
                    // start a new batch.
                    pendingHolders.clear();
                    pendingDispatch = null;
                }
            };
            // Post the runnable.
            mainHandler.postDelayed(pendingDispatch, delayMs);
        }
    }

    /**
     * Tracks one network request and every container waiting for it. bitmap or error is filled in
     * on completion, before the holder moves to pendingHolders.
     */
    private class RequestHolder {
        /** The request being tracked */
        private final com.meizu.cloud.pushsdk.networking.common.aUx request;

        /** The result of the request being tracked by this item */
        private Bitmap bitmap;

        private ANError error;

        /** Containers waiting for the result of this request */
        private final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

        /**
         * Starts with the container of the caller that created the request.
         */
        public RequestHolder(com.meizu.cloud.pushsdk.networking.common.aUx request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        /**
         * Remove request container associated with its response listener
         * @param container {@link ImageLoader.ImageContainer}
         * @return True if no container is left.
         */
        public boolean removeContainer(ImageContainer container) {
            /* Remove image container listener from container queue */
            containers.remove(container);

            /* If image container queue is empty, remove this request container */
            if (containers.size() == 0) {
                // Effectively cancel this image request
                request.a(true);

                // When the last container leaves, the request is signalled with a(true). If C()
                // then returns true, a() is called and the dispatcher finishes the request.
                // Returning true tells the caller to drop the holder.
                if (request.C()) {
                    request.a();
                    RequestDispatcher.getInstance().finish(request);
                }

                return true;
            }

            return false;
        }

        public void setError(ANError error) {
            this.error = error;
        }

        public ANError getError() {
            return error;
        }

        /**
         * Called when loadImage merges a caller into a request that is already in flight.
         */
        public void addContainer(ImageContainer container) {
            containers.add(container);
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        /**
         * The bitmap for the container, once it is available.
         */
        private Bitmap bitmap;

        /**
         * Null only for cache-hit containers, which marks them as having nothing to cancel.
         */
        private final ImageListener listener;

        /** The cache key that was associated with the request */
        private final String cacheKey;

        /** The request URL that was specified */
        private final String requestUrl;

        /**
         * Constructs an ImageContainer object.
         * @param bitmap The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param cacheKey The cache key that identifies the requested URL for this container.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return requestUrl;
        }

        /**
         * Cancels the request that was in flight for this container.
         */
        public void cancelRequest() {
            // Cache-hit containers have a null listener and no request to cancel.
            if (listener == null) {
                return;
            }

            /* First remove container from memory request queue */
            RequestHolder holder = memoryRequests.get(cacheKey);
            if (holder != null) {
                // Dropping the emptied holder means the next loadImage for this key creates a new
                // request.
                if (holder.removeContainer(this)) {
                    memoryRequests.remove(cacheKey);
                }
            } else {
                /* Then remove container from pending request queue */
                holder = pendingHolders.get(cacheKey);
                if (holder != null) {
                    holder.removeContainer(this);
                    // A pending holder with no containers left is removed, so the batch run skips
                    // it.
                    if (holder.containers.size() == 0) {
                        pendingHolders.remove(cacheKey);
                    }
                }
            }
        }
    }
}
