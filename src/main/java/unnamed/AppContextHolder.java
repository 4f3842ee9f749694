/*
 * Stores the Application given to init in a static field and returns it from three getters. Init
 * also sets up ImageLoader, and every getter returns null until init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.zalnera.android.network.image.ImageLoader;

public class AppContextHolder {
    private static Application application;

    public static void init(Application application) {
        AppContextHolder.application = application;
        ImageLoader.setup(application);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Application get() {
        return application;
    }
}
