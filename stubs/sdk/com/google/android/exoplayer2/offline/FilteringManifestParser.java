// Stand-in for ExoPlayer 2.8 (not served): a manifest parser that keeps only the given tracks (an
// empty list keeps all).
package com.google.android.exoplayer2.offline;

import java.util.List;

public final class FilteringManifestParser<P> {
    private final P parser;
    private final List<Object> trackKeys;

    /**
     * The arguments are only stored; nothing is parsed or filtered.
     */
    public FilteringManifestParser(P parser, List<Object> trackKeys) {
        this.parser = parser;
        this.trackKeys = trackKeys;
    }
}
