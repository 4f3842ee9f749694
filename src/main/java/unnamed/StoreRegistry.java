/*
 * Holds one FileRecorder; the field is volatile so a store registered on one thread is seen by the
 * others.
 */
package unnamed;

import com.qualeno.taotie.FileRecorder;

/**
 * The event store that the dispatcher's tasks work on, registered by TaotieCore.init.
 */
public class StoreRegistry {
    private static volatile FileRecorder store;

    public static void register(FileRecorder eventStore) {
        store = eventStore;
    }
}
