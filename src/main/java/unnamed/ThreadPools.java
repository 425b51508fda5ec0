/*
 * The app's shared background threads: a pool sized to the CPUs for short computations, one
 * single thread that runs its tasks in order, and named looper threads for Handlers.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

    private static final ExecutorService COMPUTATION =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
    private static final Map<String, HandlerThread> LOOPERS = new ConcurrentHashMap<>();

    private ThreadPools() {
    }

    public static ExecutorService getComputationScheduler() {
        return COMPUTATION;
    }

    public static ExecutorService getSingleScheduler() {
        return SINGLE;
    }

    /** The looper of the background thread of this name, started on first use. */
    public static Looper getLooper(String name) {
        return LOOPERS.computeIfAbsent(name, n -> {
            HandlerThread thread = new HandlerThread(n);
            thread.start();
            return thread;
        }).getLooper();
    }
}
