/*
 * Keeps the process-wide pieces that every ExoPlayer instance shares: one bandwidth meter, an
 * adaptive track selector and a renderers factory. initialize sets these up, prepares the cached
 * data source factory in DataSources, then initializes PlaybackController. createPlayer combines
 * the renderers factory and the track selector, so it must only run after initialize.
 */
package com.qualeno.framework.media

import android.annotation.SuppressLint
import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import java.net.CookieManager
import java.net.CookiePolicy
import okhttp3.OkHttpClient

object PlayerManager {

    /**
     * Keeps the context given to initialize for as long as this object lives.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var renderersFactory: DefaultRenderersFactory

    private val cookieManager = CookieManager()

    /**
     * Shared with DataSources, where it measures HTTP transfers, and with the track selector,
     * which adapts quality to its estimate.
     */
    val bandwidthMeter = DefaultBandwidthMeter()

    lateinit var trackSelector: DefaultTrackSelector

    init {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    }

    private fun initTrackSelector(): PlayerManager {
        val trackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        trackSelector = DefaultTrackSelector(trackSelectionFactory)
        return this
    }

    fun createPlayer(): SimpleExoPlayer {
        requireNotNull(trackSelector) { "please initialize before you use newInstance()......" }
        // Each call makes a new player, but all players share the one track selector.
        val player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector)
        return player
    }

    /**
     * Extension renderers are allowed but rank after built-in renderers of the same type.
     */
    private fun initRenderersFactory(context: Context) = setRenderersFactory(context, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

    private fun setRenderersFactory(context: Context, extenerMode: Int): PlayerManager {
        renderersFactory = DefaultRenderersFactory(context, extenerMode)
        return this
    }

    fun initialize(context: Context, client: OkHttpClient) {
        initRenderersFactory(context)
          .initTrackSelector()
        // Called for the factory it stores in DataSources; the returned value is not needed here.
        DataSources.buildDataSourceFactory(context, client)
        PlaybackController.initialize()
    }
}
