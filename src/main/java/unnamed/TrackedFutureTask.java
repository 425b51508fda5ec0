/*
 * The form in which a PriorityComputationPool queues a submitted Callable or Runnable with a
 * result: a FutureTask whose times are kept by its tracker.
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;
import com.calverex.smart.asynclib.threadpool.ITaskPriority;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Wraps a Callable, or a Runnable with a result, as a FutureTask that a pool can order by priority
 * and ask about timing. The wrapped task is kept so its priority can be read, and a BaseTask
 * tracker named after the task's class answers the wait, run, status and description queries.
 */
class TrackedFutureTask<T> extends FutureTask<T> implements ITaskTracker, ITaskPriority {
    final BaseTask tracker;
    private final Object task;

    TrackedFutureTask(Callable<T> callable) {
        super(callable);
        this.task = callable;
        // The tracker is built from the submitted task rather than this wrapper, so its name is
        // the submitted class's name.
        this.tracker = newTracker(callable);
    }

    TrackedFutureTask(Runnable runnable, T value) {
        // Once the runnable completes normally, get returns this value.
        super(runnable, value);
        this.task = runnable;
        this.tracker = newTracker(runnable);
    }

    private static BaseTask newTracker(final Object task) {
        return new BaseTask() {
            @Override
            public String getTaskName() {
                return task.getClass().getName();
            }
        };
    }

    @Override
    public int priority() {
        // A task that doesn't implement ITaskPriority counts as priority 0.
        return task instanceof ITaskPriority ? ((ITaskPriority) task).priority() : 0;
    }

    @Override
    public long getWaitMillis() {
        return tracker.getWaitMillis();
    }

    @Override
    public long getRunMillis() {
        return tracker.getRunMillis();
    }

    @Override
    public String getStatus() {
        return tracker.getStatus();
    }

    @Override
    public String getDescription() {
        return tracker.getDescription();
    }
}
