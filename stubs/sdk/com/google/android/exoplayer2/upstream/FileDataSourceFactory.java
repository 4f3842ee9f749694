// Stand-in for ExoPlayer 2.8 (not served): factory of data sources for local files.
package com.google.android.exoplayer2.upstream;

/**
 * Creates no data sources here.
 */
public final class FileDataSourceFactory implements DataSource.Factory {
}
