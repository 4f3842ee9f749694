// Stand-in for ExoPlayer 2.8 (not served): the bandwidth meter, a transfer listener of any source.
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing and has no getBitrateEstimate.
 */
public final class DefaultBandwidthMeter implements TransferListener<Object> {
}
