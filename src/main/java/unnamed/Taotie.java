/*
 * Configures TaotieCore once with the product name, an environment taken from the app's debuggable
 * flag and a region from the install channel, then starts it with init.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.qualeno.taotie.TaotieCore;

/**
 * Starts the app's analytics SDK: TaotieCore is configured through its builder and started.
 * The upload endpoint is Endpoints.baseUrl.
 */
public class Taotie {
    private static final String PRODUCT_NAME = "wits";

    public static void init(Application application) {
        // Debug builds carry FLAG_DEBUGGABLE, so they report as "debug" and all other builds as
        // "release".
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        TaotieCore.create(application)
                .withProductName(PRODUCT_NAME)
                .withEnvironment(debuggable ? "debug" : "release")
                .withRegion(ChannelUtils.getChannel(application, "Wits"))
                .init();
    }
}
