// Stand-in for the Fabric SDK (not served): starts its kits. Plain: it only logs them.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric();
                for (Kit kit : kits) {
                    Log.d("Fabric", "with " + kit.getClass().getSimpleName() + " (stand-in, nothing is sent)");
                }
            }
        }
        return singleton;
    }
}
