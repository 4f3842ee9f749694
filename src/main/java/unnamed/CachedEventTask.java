/*
 * Sends a batch of stored events as one request body, and removes that batch from the store only
 * when the request succeeded. getBody reads the batch into the events field, and setSuccess
 * removes exactly those events, so getBody must run before setSuccess. A failure or an error only
 * logs, which leaves the events stored for a later send.
 */
package unnamed;

import com.qualeno.taotie.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends stored events; they leave the store only once the server has taken them.
 */
public class CachedEventTask extends EventTask {
    private final List<Long> ids;
    private List<String> events = new ArrayList<>();

    /**
     * Null ids send the first batch of the store.
     */
    public CachedEventTask(List<Long> ids) {
        this.ids = ids;
    }

    @Override
    public String getBody() {
        events = EventStore.read(ids);
        return toBody(events);
    }

    @Override
    public void setSuccess(boolean success) {
        if (success) {
            EventStore.remove(events);
        }
    }

    @Override
    public void onFailure(String errorType, int code) {
        Logger.logError("cached events not sent: " + errorType + " " + code);
    }

    @Override
    public void onError(Throwable cause) {
        Logger.logError("cached events not sent: " + cause);
    }
}
