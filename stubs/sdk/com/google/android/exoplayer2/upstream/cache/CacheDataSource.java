// Stand-in for ExoPlayer 2.8 (not served): a data source that reads through a cache; its flags and
// event listener.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {
    /** A failing cache read falls back to the upstream source. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    /**
     * No instance can be made here, unlike in ExoPlayer.
     */
    private CacheDataSource() {
    }

    public interface EventListener {
    }
}
