/*
 * Wraps a Runnable for a TaskScheduler2, the way TimedCallable wraps a Callable: the constructor
 * registers the task with the scheduler, and run records its start and end times, then unregisters
 * it and reports the worker it ran on as finished, also when the Runnable throws.
 */
package unnamed;

public class RunnableTask extends BaseTask implements Runnable {
    private final TaskScheduler2 manager;
    private final Runnable runnable;
    private TaskWorker worker;

    public RunnableTask(TaskWorker threadWorker, TaskScheduler2 threadManager, Runnable runnable) {
        this.worker = threadWorker;
        this.manager = threadManager;
        this.runnable = runnable;
        threadManager.addTask(this);
    }

    @Override
    public void run() {
        this.startTime = System.currentTimeMillis();
        try {
            runnable.run();
        } finally {
            this.endTime = System.currentTimeMillis();
            manager.removeTask(this);
            manager.onTaskFinished(worker, this);
        }
    }

    @Override
    public String getTaskName() {
        return runnable.getClass().getName();
    }

    /** Attaches the worker once; a second worker throws IllegalArgumentException. */
    public void attachWorker(TaskWorker threadWorker) {
        if (this.worker != null) {
            throw new IllegalArgumentException("The task has attach to thread worker");
        }
        this.worker = threadWorker;
    }
}
