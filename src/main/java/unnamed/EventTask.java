/*
 * A Runnable batch for the event dispatcher: run hands this task itself to the EventUploader
 * singleton, and toBody joins the event texts into the request body.
 */
package unnamed;

import com.qualeno.taotie.network.EventUploader;

import java.util.List;

/**
 * Uploads a batch of serialized events when run on the dispatcher's executor; the result comes
 * back through UploadTask.
 */
public abstract class EventTask implements Runnable, UploadTask {

    @Override
    public void run() {
        EventUploader.getInstance().upload(this);
    }

    /**
     * The events as one JSON array.
     */
    protected static String toBody(List<String> events) {
        StringBuilder body = new StringBuilder("[");
        for (String event : events) {
            // Null and empty events are dropped, and the rest are joined as they are without
            // escaping, so each must already be JSON: "{a}", "" and "{b}" give "[{a},{b}]", and an
            // empty list gives "[]".
            if (event == null || event.isEmpty()) {
                continue;
            }
            // A length above 1 means an event was already written after the opening bracket, so a
            // comma is needed.
            if (body.length() > 1) {
                body.append(',');
            }
            body.append(event);
        }
        return body.append(']').toString();
    }
}
