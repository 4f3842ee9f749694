/*
 * Keeps one process-wide LRU map from string keys to AuX values, reached through getInstance();
 * null keys are ignored on both reads and writes.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.LruCache;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AnimationCache {

    private static final int MAX_CACHE_SIZE = 10;//缓存最大值，单位是MB
    private static final AnimationCache INSTANCE = new AnimationCache();//单例

    /**
     * LruCache's default sizeOf counts each entry as 1, so this bound is 10,485,760 entries rather
     * than bytes; past it the least recently used entry is evicted.
     */
    private final LruCache<String, com.airbnb.lottie.AuX> cache =
            new LruCache<>(1024 * 1024 * MAX_CACHE_SIZE);

    @VisibleForTesting
    AnimationCache() {
    }

    public static AnimationCache getInstance() {
        return INSTANCE;
    }

    @Nullable
    public com.airbnb.lottie.AuX get(@Nullable String cacheKey) {
        if (cacheKey == null) {
            return null;
        }

        return cache.get(cacheKey);
    }

    public void put(@Nullable String cacheKey, com.airbnb.lottie.AuX composition) {
        if (cacheKey == null) {
            return;
        }

        cache.put(cacheKey, composition);
    }
}
