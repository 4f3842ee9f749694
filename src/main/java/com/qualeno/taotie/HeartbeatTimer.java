/*
 * Runs a repeating main-thread task that asks the dispatcher to send pending events. The one
 * instance is created lazily by the holder class. start schedules the first run, and each run
 * schedules the next one eight seconds later. Each call to start begins its own self-rescheduling
 * chain.
 */
package com.qualeno.taotie;

import android.os.Handler;
import android.os.Looper;

public class HeartbeatTimer {
    private Handler handler;
    private Runnable heartbeatTask;
    private static final long HEARTBEAT_INTERVAL = 8000L;

    public static HeartbeatTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HeartbeatTimer() {
        try {
            handler = new Handler(Looper.getMainLooper());
            heartbeatTask = new Runnable() {
                @Override
                public void run() {
                    sendHeartbeat();
                    // Reschedules after sendHeartbeat, which catches its own exceptions, so a
                    // failed send does not end the chain.
                    handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendHeartbeat() {
        try {
            TaotieDispatcher.getInstance().sendPendingEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            // The first delay is 10 000 ms, longer than the 8 000 ms interval used between later
            // runs.
            handler.postDelayed(heartbeatTask, 10 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {
        private static final HeartbeatTimer INSTANCE = new HeartbeatTimer();
    }
}
