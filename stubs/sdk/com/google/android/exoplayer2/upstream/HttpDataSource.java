// Stand-in for ExoPlayer 2.8 (not served): a data source over HTTP and its factory.
package com.google.android.exoplayer2.upstream;

/**
 * Lacks ExoPlayer's request-property methods.
 */
public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
    }
}
