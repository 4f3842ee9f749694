// Stand-in for ExoPlayer 2.8 (not served): a cache in a folder (created here); the stand-in player
// writes no media into it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        // Only the folder is created, and no cache index is read from it.
        cacheDir.mkdirs();
    }
}
