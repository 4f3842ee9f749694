/*
 * Wraps FileRecorder for the event dispatcher: events are saved as strings, picked by position for
 * upload, and then removed by their text. Every method checks FileRecorder.isAvailable first and
 * acts as if the store were empty when it is not available.
 */
package unnamed;

import android.app.Application;

import com.qualeno.taotie.FileRecorder;
import com.qualeno.taotie.TaotieCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The dispatcher's view of the file store of serialized events. An id is a record's position in
 * the store, oldest first, when it was queried.
 */
public class EventStore {
    /**
     * Records sent by one task when no ids are given.
     */
    public static final int BATCH_SIZE = 32;

    /**
     * The store is opened on first use, as dispatch tasks may run before TaotieUtils.setup.
     */
    private static FileRecorder store() {
        return FileRecorder.init((Application) TaotieCore.getContext());
    }

    public static boolean isEmpty() {
        // An unavailable store counts as empty.
        return !FileRecorder.isAvailable() || store().isQueueEmpty();
    }

    public static int count() {
        return FileRecorder.isAvailable() ? store().getQueue().size() : 0;
    }

    public static boolean isFull() {
        return FileRecorder.isAvailable() && store().isFull();
    }

    public static void save(String event) {
        if (FileRecorder.isAvailable()) {
            store().add(event);
        }
    }

    public static List<Long> queryIds(int offset, int limit) {
        List<Long> ids = new ArrayList<>();
        // The range is clipped to the current count: with 40 records, offset 32 and limit 32 give
        // ids 32 to 39, and an offset at or past the count gives no ids.
        int end = Math.min(count(), offset + limit);
        for (long id = offset; id < end; id++) {
            ids.add(id);
        }
        return ids;
    }

    /**
     * The records with the given ids, or the first BATCH_SIZE records for null ids.
     */
    public static List<String> read(List<Long> ids) {
        List<String> events = new ArrayList<>();
        if (!FileRecorder.isAvailable()) {
            return events;
        }
        // Explicit ids need the whole store, since an id is a position in it.
        List<String> records = ids == null ? store().read(BATCH_SIZE) : store().readAll();
        if (records == null) {
            return events;
        }
        if (ids == null) {
            return records;
        }
        for (Long id : ids) {
            // Ids past the end, left by records removed since queryIds, are skipped.
            if (id < records.size()) {
                events.add(records.get(id.intValue()));
            }
        }
        return events;
    }

    /**
     * Removes each event by its text, so records that moved or were dropped since they were read
     * are handled.
     */
    public static void remove(List<String> events) {
        if (!FileRecorder.isAvailable()) {
            return;
        }
        for (String event : events) {
            // The store is reread for each event because removeAt shifts the positions of later
            // records; indexOf takes the first match, so each of two equal texts removes one
            // record.
            List<String> records = store().readAll();
            int index = records == null ? -1 : records.indexOf(event);
            if (index >= 0) {
                store().removeAt(index);
            }
        }
    }
}
