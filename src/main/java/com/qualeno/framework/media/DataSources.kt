/*
 * Builds ExoPlayer media sources that read through a size-limited disk cache backed by OkHttp.
 * buildDataSourceFactory creates one shared SimpleCache, wraps an HTTP-capable upstream factory
 * with it and stores the result. buildMediaSource then picks a SmoothStreaming, DASH, HLS or
 * progressive source from the URI and gives it that stored factory. The factory lives in object
 * state, so buildDataSourceFactory has to run before any media source is built.
 */
package com.qualeno.framework.media

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import java.io.File
import okhttp3.OkHttpClient
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource

internal object DataSources {

    /**
     * Holds the last factory returned by buildDataSourceFactory; every source from
     * buildMediaSource reads through it.
     */
    private var mediaDataSourceFactory: DataSource.Factory? = null

    private var mediaCache: Cache? = null

    private fun buildHttpDataSourceFactory(client: OkHttpClient, listener: TransferListener<in DataSource>): HttpDataSource.Factory {
        // Requests go through the given OkHttp client with a fixed user agent, and each transfer
        // is reported to the listener.
        return OkHttpDataSourceFactory(client, "wscn-jianshiapp", listener)
    }

    /**
     * Each call reuses one SimpleCache over the same folder and replaces the stored factory
     * used by later media sources.
     */
    fun buildDataSourceFactory(context: Context, client: OkHttpClient): DataSource.Factory {
        // The bandwidth meter is both the meter and the transfer listener, so HTTP reads update
        // the estimate that adaptive track selection uses.
        val upstreamFactory = DefaultDataSourceFactory(context, PlayerManager.bandwidthMeter, buildHttpDataSourceFactory(client, PlayerManager.bandwidthMeter))
        // The cache is built once and kept, so later calls share one cache folder; the evictor
        // drops the least recently used data past 200 * 1024 * 1024 = 209,715,200 bytes.
        val cache = mediaCache ?: SimpleCache(File(context.getExternalCacheDir(), "media_cache"), LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024L)).also { mediaCache = it }
        return CacheDataSourceFactory(cache, upstreamFactory)
            .also { mediaDataSourceFactory = it }
    }

    private fun buildReadOnlyCacheDataSource(upstreamFactory: DefaultDataSourceFactory, cache: Cache): CacheDataSourceFactory {
        // Reads cached data from files with no write sink, so nothing new is cached, and bypasses
        // the cache when reading it fails.
        return CacheDataSourceFactory(cache, upstreamFactory, FileDataSourceFactory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null)
    }

    fun buildMediaSource(uri: Uri, overrideExtension: String?): MediaSource {
        // The type comes from the URI path, or from overrideExtension when that is given; any
        // result outside the four handled types throws.
        val type = Util.inferContentType(uri, overrideExtension)
        when (type) {
            // An empty stream key list leaves the parsed manifest unfiltered; the DASH and HLS
            // branches do the same.
            C.TYPE_SS -> return SsMediaSource.Factory(DefaultSsChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).setManifestParser(FilteringManifestParser(SsManifestParser(), emptyList())).createMediaSource(uri)
            C.TYPE_DASH -> return DashMediaSource.Factory(DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).setManifestParser(FilteringManifestParser(DashManifestParser(), emptyList())).createMediaSource(uri)
            C.TYPE_HLS -> return HlsMediaSource.Factory(mediaDataSourceFactory).setPlaylistParser(FilteringManifestParser(HlsPlaylistParser(), emptyList())).createMediaSource(uri)
            // Dropping the query lets one cache entry serve URIs that differ only by query, e.g.
            // a.mp4?t=1 and a.mp4?t=2 both key to a.mp4.
            C.TYPE_OTHER -> return ExtractorMediaSource.Factory(mediaDataSourceFactory).setCustomCacheKey(uri.buildUpon().clearQuery().build().toString()).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    interface IDataSource {
        val uri: Uri
    }
}
