/*
 * One thread of a TaskScheduler2: a named looper thread that runs the tasks posted to it in order,
 * at once or after a delay, and counts those not yet finished so the scheduler can pick the least
 * busy worker.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class TaskWorker {
    private final Handler handler;
    final AtomicInteger pendingCount = new AtomicInteger(0);

    TaskWorker(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        pendingCount.incrementAndGet();
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        pendingCount.incrementAndGet();
        handler.postDelayed(task, delayMs);
    }
}
