/*
 * Provides process-wide schedulers and executors, and keeps named loopers in a shared map. Each
 * scheduler getter builds its instance lazily with double-checked locking over a volatile field,
 * so concurrent first calls still create only one instance. getIoExecutor and getMainLooper cast a
 * getter's result to its concrete class; the cast always holds because those fields are assigned
 * only in the getters. newDirectExecutor and newNamedThreadPool return a fresh executor on every
 * call.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.asynclib.schedulers.Scheduler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

public final class Schedulers {
    private static volatile Scheduler ioScheduler;
    private static volatile Scheduler computationScheduler;
    private static volatile Scheduler mainScheduler;
    private static volatile Scheduler singleScheduler;

    private static ConcurrentMap<String, Looper> looperByName = new ConcurrentHashMap<>();

    public static Scheduler getIoScheduler() {
        if (ioScheduler == null) {
            // Each getter locks on the class object of the scheduler it creates, so the four
            // getters never wait on one another.
            synchronized (DefaultScheduler.class) {
                if (ioScheduler == null) {
                    ioScheduler = new DefaultScheduler();
                }
            }
        }
        return ioScheduler;
    }

    public static Scheduler getMainScheduler() {
        if (mainScheduler == null) {
            synchronized (MainThreadScheduler.class) {
                if (mainScheduler == null) {
                    mainScheduler = new MainThreadScheduler();
                }
            }
        }
        return mainScheduler;
    }

    public static ExecutorService getIoExecutor() {
        return ((DefaultScheduler) getIoScheduler()).getComputationPool();
    }

    public static ExecutorService newDirectExecutor() {
        return new DirectExecutor();
    }

    public static Scheduler getSingleScheduler() {
        if (singleScheduler == null) {
            synchronized (SingleThreadScheduler.class) {
                if (singleScheduler == null) {
                    singleScheduler = new SingleThreadScheduler();
                }
            }
        }
        return singleScheduler;
    }

    public static Scheduler getComputationScheduler() {
        if (computationScheduler == null) {
            synchronized (ThreadPoolScheduler.class) {
                if (computationScheduler == null) {
                    computationScheduler = new ThreadPoolScheduler();
                }
            }
        }
        return computationScheduler;
    }

    public static ExecutorService newNamedThreadPool(int maxThreadCount, final String name) {
        return new PriorityComputationPool(maxThreadCount, name);
    }

    public static Looper getMainLooper() {
        // Reads the looper from the handler held by the single main scheduler instance.
        return ((MainThreadScheduler) getMainScheduler()).handler.getLooper();
    }

    /**
     * 返回指定名称对应的Looper
     */
    public static Looper getLooper(String name) {
        if (looperByName.containsKey(name)) {
            looperByName.get(name);
        }
        return createLooper(name);
    }

    /**
     * Builds a handler for the name and registers its looper with putIfAbsent, so the first looper
     * stored under a name wins. Example: a first call for "net" stores looper L1; a later call
     * builds L2, putIfAbsent returns L1, L2 is quit and L1 is returned.
     */
    private static Looper createLooper(String name) {
        Looper looper = null;

        Handler handler = AsyncTaskRunner.createHandler(name);

        Looper handlerLooper = handler.getLooper();
        // 已有同名Looper时，退出新建的Looper
        if (looperByName.putIfAbsent(name, handlerLooper) != null) {
            // Only the stored looper is ever handed out, so the newly built one is quit.
            handlerLooper.quit();
        }
        looper = looperByName.get(name);

        return looper;
    }
}
