// Stand-in for ExoPlayer's OkHttp extension 2.8 (not served): factory of HTTP data sources over an
// OkHttp client.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    /**
     * The arguments are only stored here; ExoPlayer's factory makes its HTTP requests with them.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener<? super DataSource> listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
