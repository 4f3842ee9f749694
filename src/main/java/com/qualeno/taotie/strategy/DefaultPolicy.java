/*
 * A policy that always answers DELAY, whatever the event.
 */
package com.qualeno.taotie.strategy;

/**
 * Events are stored and go out in batches with the heartbeat.
 */
public class DefaultPolicy implements SchedulingPolicy {
    @Override
    public Scheduler getScheduler() {
        return Scheduler.DELAY;
    }
}
