// Stand-in for ExoPlayer 2.8 (not served): argument checks.
package com.google.android.exoplayer2.util;

public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        // Always checked here, while ExoPlayer checks only when ASSERTIONS_ENABLED is set.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
