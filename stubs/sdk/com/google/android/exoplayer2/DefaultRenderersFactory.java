// Stand-in for ExoPlayer 2.8 (not served): holds the context the players are built with; this
// stand-in has no renderers (nothing is decoded).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;

    final Context context;
    final int extensionRendererMode;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
        this.context = context.getApplicationContext();
        this.extensionRendererMode = extensionRendererMode;
    }
}
