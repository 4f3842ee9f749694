/*
 * Runs event dispatch and sending on one single-thread executor. dispatch either saves payloads
 * through EventStore, when offline or while the store is not full, or queues event tasks. Those
 * are a PayloadEventTask for the new payloads and CachedEventTask batches for stored events.
 * sendPendingEvents only flushes stored events, and does nothing until TaotieCore has started and
 * the network is connected. Tasks are posted back to the same executor, so they run after the
 * deciding task ends, in submission order.
 */
package com.qualeno.taotie;

import android.support.annotation.NonNull;

import com.qualeno.taotie.network.NetworkState;
import com.qualeno.taotie.strategy.DefaultPolicy;
import com.qualeno.taotie.strategy.Scheduler;
import com.qualeno.taotie.strategy.SchedulingPolicy;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.CachedEventTask;
import unnamed.EventStore;
import unnamed.EventTask;
import unnamed.PayloadEventTask;
import unnamed.PayloadSerializer;

/**
 * 分发任务
 */
public class TaotieDispatcher {
    private static final long KEEP_ALIVE_TIME = 1L;
    public static final int MAX_PENDING = 8;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final String DEBUG_EVENT_NAME = "DebugEvent";
    private static final String EXCEPTION_KEY = "exception";
    /**
     * Static and assigned in the constructor, so it exists only after getInstance has been called
     * once.
     */
    private static ExecutorService executor;

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance call,
     * without explicit locking.
     */
    private static class InstanceHolder {
        private static final TaotieDispatcher INSTANCE = new TaotieDispatcher();
    }

    private static ThreadPoolExecutor createExecutor() {
        // One core and one maximum thread with an unbounded queue, so tasks run one at a time in
        // submission order and the pool never grows.
        return new TaotieExecutor(1, 1, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(), new NamedThreadFactory(Thread.NORM_PRIORITY));

    }

    public static TaotieDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private TaotieDispatcher() {
        executor = createExecutor();
    }


    public void sendPendingEvents() {
        try {
            //如果发现没有待发送的事件...直接返回
            getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    //如果用户没有启用...
                    if (!TaotieCore.isStarted()) {
                        return;
                    }

                    //如果没有网络...
                    if (!NetworkState.isConnected(TaotieCore.getContext())) {
                        return;
                    }

                    if (EventStore.isEmpty()) {
                        return;
                    }

                    if (executor.isShutdown()) {
                        return;
                    }

                    // Above 32 stored events, ids are paged in chunks of 32. requestCount =
                    // ceil(count × 0.1 / 3.2) = ceil(count / 32), e.g. 100 events give ceil(3.125)
                    // = 4 pages at offsets 0, 32, 64 and 96.
                    if (EventStore.count() > 32) {
                        //控制网络请求的数量
                        int requestCount = (int) Math.ceil(EventStore.count() * 0.1f / 3.2f);
                        for (int index = 0; index < requestCount; index++) {
                            List<Long> items = EventStore.queryIds(index * 32, 32);
                            TaotieDispatcher.getInstance().execute(new CachedEventTask(items));
                        }
                    } else {
                        // With 32 or fewer stored events, one CachedEventTask with null ids is
                        // queued.
                        TaotieDispatcher.getInstance().execute(new CachedEventTask(null));
                    }


                }
            });
        } catch (Exception e) {
            // Only a rejected submission reaches this catch; failures inside the task occur later
            // on the executor thread.
            e.printStackTrace();
        }
    }


    public void dispatch(final SchedulingPolicy policy, final Payload... dispatcherEvents) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked on the worker thread, after the task has been accepted.
                    if (executor.isShutdown()) {
                        return;
                    }
                    //如果不存在网络
                    if (!NetworkState.isConnected(TaotieCore.getContext())) {
                        // Offline, every payload is serialized and saved, whatever the policy,
                        // realtime included.
                        for (Payload payload : dispatcherEvents) {
                            EventStore.save(PayloadSerializer.serialize(payload));
                        }
                        return;
                    }
                    Scheduler scheduler = policy.getScheduler();
                    // A policy that returns no scheduler is treated as DELAY.
                    if (scheduler == null) {
                        scheduler = Scheduler.DELAY;
                    }
                    //如果是实时请求
                    if (scheduler.equals(Scheduler.REALTIME)) {
                        // Realtime payloads skip the store and are sent in their own task, leaving
                        // stored events untouched.
                        TaotieDispatcher.getInstance().execute(new PayloadEventTask(dispatcherEvents));
                        return;
                    }

                    //如果有网络...
                    if (EventStore.count() > 32) {
                        //控制网络请求的数量
                        int requestCount = (int) Math.ceil(EventStore.count() * 0.1f / 3.2f);
                        for (int index = 0; index < requestCount; index++) {
                            List<Long> items = EventStore.queryIds(index * 32, 32);
                            TaotieDispatcher.getInstance().execute(new CachedEventTask(items));
                        }
                        // The new payloads are queued after all cached batches, so stored events
                        // go out first.
                        TaotieDispatcher.getInstance().execute(new PayloadEventTask(dispatcherEvents));
                    } else {
                        // With 32 or fewer stored events, these are flushed along with the new
                        // payloads only when the store reports full. Otherwise the new payloads
                        // are only saved and wait for a later flush.
                        if (EventStore.isFull()) {
                            //先把缓存数据发送一下
                            TaotieDispatcher.getInstance().execute(new CachedEventTask(null));
                            //再把实时的数据发送一下
                            TaotieDispatcher.getInstance().execute(new PayloadEventTask(dispatcherEvents));
                        } else {
                            for (Payload payload : dispatcherEvents) {
                                EventStore.save(PayloadSerializer.serialize(payload));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void reportException(String throwable) {
        Payload payload = Payload.Builder()
                .eventName(DEBUG_EVENT_NAME)
                .additional(new AdditionalMap().putParam(EXCEPTION_KEY,throwable));
        // The exception text goes under the "exception" key of a DebugEvent and follows the normal
        // dispatch path with a new DefaultPolicy.
        dispatch(new DefaultPolicy(), payload);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private void execute(EventTask eventTask) {
        // Private, so only the dispatcher's own decision tasks post event tasks.
        executor.execute(eventTask);
    }

    private static class TaotieExecutor extends ThreadPoolExecutor {
        TaotieExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit,
                       BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {

        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(int priority) {
            this.namePrefix = "Taotie-";
            this.priority = priority;
        }

        /**
         * Starts at 1, so threads are named Taotie-1, Taotie-2 and so on.
         */
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            String threadName = namePrefix + threadCounter.getAndIncrement();
            Thread thread = new Thread(runnable, threadName);
            // Every thread gets the factory's priority, which createExecutor sets to
            // NORM_PRIORITY.
            thread.setPriority(priority);
            return thread;
        }

    }
}
