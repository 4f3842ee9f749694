/*
 * A policy that always answers REALTIME, whatever the event.
 */
package com.qualeno.taotie.strategy;

/**
 * Events are sent at once when online.
 */
public class RealtimePolicy implements SchedulingPolicy {
    @Override
    public Scheduler getScheduler() {
        return Scheduler.REALTIME;
    }
}
