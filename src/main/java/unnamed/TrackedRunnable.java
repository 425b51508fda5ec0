/*
 * The form in which a PriorityComputationPool queues a Runnable: it carries the task's times and
 * the priority of the wrapped task (0 when it has none).
 */
package unnamed;

import com.calverex.smart.asynclib.threadpool.ITaskPriority;

class TrackedRunnable extends BaseTask implements Runnable, ITaskPriority {
    private final Runnable runnable;

    TrackedRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int priority() {
        return runnable instanceof ITaskPriority ? ((ITaskPriority) runnable).priority() : 0;
    }

    @Override
    public String getTaskName() {
        return runnable.getClass().getName();
    }
}
