/*
 * DefaultPolicy and RealtimePolicy implement this, each returning one fixed Scheduler.
 */
package com.qualeno.taotie.strategy;

/**
 * Decides how the dispatcher schedules the events tracked with it.
 */
public interface SchedulingPolicy {
    Scheduler getScheduler();
}
