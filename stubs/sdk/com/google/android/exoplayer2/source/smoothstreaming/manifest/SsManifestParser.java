// Stand-in for ExoPlayer 2.8 (not served): the SmoothStreaming manifest parser (nothing is parsed
// here).
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public final class SsManifestParser {
}
