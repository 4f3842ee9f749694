/*
 * The two modes a SchedulingPolicy can hand to the dispatcher.
 */
package com.qualeno.taotie.strategy;

/**
 * When an event goes out: REALTIME sends it at once, DELAY keeps it in the store for the
 * heartbeat.
 */
public enum Scheduler {
    REALTIME,
    DELAY
}
