/*
 * A scheduler of one background thread: its tasks run one after another, in the order they are
 * due.
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.Scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class SingleThreadScheduler implements Scheduler {
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("SingleThreadScheduler"));

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public void executeDelayed(Runnable runnable, long delayMs) {
        executor.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
