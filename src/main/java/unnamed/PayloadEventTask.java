package unnamed;

import com.qualeno.taotie.Logger;
import com.qualeno.taotie.Payload;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends new events at once; events that do not get through are stored for the heartbeat.
 */
public class PayloadEventTask extends EventTask {
    private final List<String> events = new ArrayList<>();

    public PayloadEventTask(Payload... payloads) {
        for (Payload payload : payloads) {
            events.add(PayloadSerializer.serialize(payload));
        }
    }

    @Override
    public String getBody() {
        return toBody(events);
    }

    @Override
    public void setSuccess(boolean success) {
    }

    @Override
    public void onFailure(String errorType, int code) {
        Logger.logError("events not sent: " + errorType + " " + code);
        store();
    }

    @Override
    public void onError(Throwable cause) {
        Logger.logError("events not sent: " + cause);
        store();
    }

    private void store() {
        for (String event : events) {
            EventStore.save(event);
        }
    }
}
