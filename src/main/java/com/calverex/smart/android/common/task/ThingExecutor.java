/*
 * The SDK's shared background executors, one per rejection policy that callers name: a full pool
 * runs the task on the caller's thread, drops it, or drops the oldest waiting task; plus one
 * single thread that runs its tasks in order.
 */
package com.calverex.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Eager singleton: all four executors are created when the class loads and live as long as the
 * process.
 */
public final class ThingExecutor {
    /**
     * At least 2 threads per pool, for example 8 on an 8-core device and 2 on a single-core one.
     */
    private static final int THREADS = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * Each pool queues up to 128 tasks. When all THREADS threads are busy and 128 tasks are
     * waiting, the pool's rejection policy decides what happens to the next task.
     */
    private static final int QUEUE = 128;
    private static final ThingExecutor INSTANCE = new ThingExecutor();

    /**
     * When full, the calling thread runs the task itself, which blocks the caller until the task
     * finishes.
     */
    private final ThreadPoolExecutor callerRuns = pool("caller-runs", new ThreadPoolExecutor.CallerRunsPolicy());
    private final ThreadPoolExecutor discard = pool("discard", new ThreadPoolExecutor.DiscardPolicy());
    /**
     * When full, the oldest queued task is dropped to make room for the new one.
     */
    private final ThreadPoolExecutor discardOldest = pool("discard-oldest", new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * One daemon thread with an unbounded queue: tasks run one at a time, in the order they were
     * given, and none are rejected.
     */
    private final ExecutorService single = Executors.newSingleThreadExecutor(factory("single"));

    private ThingExecutor() {
    }

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    private static ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            // Names threads like "thing-executor-discard-1", numbered per pool. Daemon threads do
            // not keep the process alive.
            Thread thread = new Thread(runnable, "thing-executor-" + name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }

    private static ThreadPoolExecutor pool(String name, RejectedExecutionHandler policy) {
        // Core and maximum sizes are equal, so a pool never grows past THREADS, and the bounded
        // queue holds the overflow.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(QUEUE), factory(name), policy);
        // Even core threads end after 30 idle seconds, so an unused pool holds no threads and
        // recreates them on demand.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void excutorCallerRunsPolicy(Runnable task) {
        callerRuns.execute(task);
    }

    public void excutorDiscardPolicy(Runnable task) {
        // A task rejected by a full pool is dropped silently, and the caller is not told.
        discard.execute(task);
    }

    public Future<?> submitDiscardOldestPolicy(Runnable task) {
        // Exceptions thrown by the task are kept in the Future rather than thrown. A task later
        // dropped from the queue leaves its Future never done, so get() without a timeout would
        // wait for ever.
        return discardOldest.submit(task);
    }

    public void executeSingleThread(Runnable task) {
        single.execute(task);
    }
}
