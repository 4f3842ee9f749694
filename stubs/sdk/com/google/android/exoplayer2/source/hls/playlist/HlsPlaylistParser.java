// Stand-in for ExoPlayer 2.8 (not served): the HLS playlist parser (nothing is parsed here).
package com.google.android.exoplayer2.source.hls.playlist;

public final class HlsPlaylistParser {
}
