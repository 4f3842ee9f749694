// Stand-in for ExoPlayer 2.8 (not served): evicts the least recently used entries past maxBytes.
package com.google.android.exoplayer2.upstream.cache;

public final class LeastRecentlyUsedCacheEvictor {
    final long maxBytes;

    /**
     * Evicts nothing and only stores maxBytes.
     */
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
