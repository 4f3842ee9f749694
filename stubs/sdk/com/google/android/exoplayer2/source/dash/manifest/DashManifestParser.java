// Stand-in for ExoPlayer 2.8 (not served): the DASH manifest parser (nothing is parsed here).
package com.google.android.exoplayer2.source.dash.manifest;

public final class DashManifestParser {
}
