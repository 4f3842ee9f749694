/*
 * Holds one process-wide ThreadPoolExecutor sized from the CPU count; tasks arriving when queue
 * and threads are full are silently dropped.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmStatic;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();
    private static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 CPUs give 8 core threads, 64 queue slots and up to 16 threads, added only once
     * the queue is full.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(cpuCount * 2, cpuCount * 4, 60, TimeUnit.SECONDS, new LinkedBlockingDeque(cpuCount * 16), new ThreadPoolExecutor.DiscardPolicy());

    private ThreadPools() {
    }

    @JvmStatic
    @NeverNull
    public static final ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
