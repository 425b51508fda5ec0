/*
 * Wraps a Callable so that running it records wall-clock start and end times, in fields inherited
 * from BaseTask, and reports completion to a TaskScheduler2. The constructor registers the wrapper
 * with the manager right away. call unregisters it and passes the worker to onTaskFinished, on
 * success and on failure alike. The worker comes either from the constructor or, once, from
 * attachWorker.
 */
package unnamed;

import java.util.concurrent.Callable;

public class TimedCallable<V> extends BaseTask implements Callable<V> {
    private final Callable<V> callable;
    private final TaskScheduler2 manager;
    /**
     * Not final because attachWorker may set it once after construction. It may be null until then
     * and is handed unchanged to onTaskFinished.
     */
    private TaskWorker worker;

    public TimedCallable(Callable<V> callable, TaskScheduler2 threadManager, TaskWorker threadWorker) {
        this.callable = callable;
        this.manager = threadManager;
        this.worker = threadWorker;
        // addTask is called here and removeTask only in call, so the two calls are paired only for
        // wrappers that are actually run.
        threadManager.addTask(this);
    }

    // Records start and end time of the wrapped task and reports its completion to the manager.
    @Override
    public V call() throws Exception {
        // Both timestamps are epoch milliseconds. For example, a start of 1000 and an end of 1250
        // means the wrapped call took 250 ms of wall time, which includes any time the thread
        // spent blocked.
        this.startTime = System.currentTimeMillis();
        V result;
        try {
            result = this.callable.call();
        } catch (Throwable th) {
            this.endTime = System.currentTimeMillis();
            this.manager.removeTask(this);
            this.manager.onTaskFinished(this.worker, this);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            throw th;
        }
        // endTime is set before onTaskFinished, so it is already filled in when the manager
        // receives this task.
        this.endTime = System.currentTimeMillis();
        this.manager.removeTask(this);
        this.manager.onTaskFinished(this.worker, this);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        return result;
    }

    @Override
    public String getTaskName() {
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.trace(0);
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.trace(0);
        Tracer.tick();
        Tracer.tick();
        return this.callable.getClass().getName();
    }

    /**
     * Allows the worker to be attached only once. A second call, or a call after the constructor
     * received a non-null worker, throws IllegalArgumentException. Passing null leaves the worker
     * unset, so a later call can still attach one.
     */
    public void attachWorker(TaskWorker threadWorker) {
        Tracer.trace(0);
        Tracer.tick();
        if (this.worker != null) {
            throw new IllegalArgumentException("The task has attach to thread worker");
        }
        this.worker = threadWorker;
    }
}
