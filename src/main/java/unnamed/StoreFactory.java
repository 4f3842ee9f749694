/*
 * Returns whatever FileRecorder.init gives for the application, so callers get the store it
 * opened.
 */
package unnamed;

import android.app.Application;

import com.qualeno.taotie.FileRecorder;

/**
 * Opens the analytics SDK's event store: the file queue of serialized events.
 */
public class StoreFactory {

    public static FileRecorder create(Application application) {
        return FileRecorder.init(application);
    }
}
