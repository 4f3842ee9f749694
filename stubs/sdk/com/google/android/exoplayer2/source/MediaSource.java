// Stand-in for ExoPlayer 2.8 (not served): a media source, here just the media's URI (the
// stand-in player probes it; nothing is extracted).
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
