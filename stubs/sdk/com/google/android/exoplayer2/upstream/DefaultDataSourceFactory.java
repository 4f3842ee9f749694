// Stand-in for ExoPlayer 2.8 (not served): factory of data sources for local and remote URIs (the
// latter through baseFactory).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final TransferListener<? super DataSource> listener;
    private final DataSource.Factory baseFactory;

    /**
     * The arguments are only stored, and no createDataSource builds sources from them.
     */
    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener, DataSource.Factory baseFactory) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.baseFactory = baseFactory;
    }
}
