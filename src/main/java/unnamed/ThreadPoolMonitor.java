/*
 * Supplies fixed tuning numbers and writes diagnostic messages under the "ASYNC_TPM" tag about
 * thread pools. Callers report slow tasks, core-thread resizing, and blocked pools through one
 * shared instance. The blocked-pool reports are built and logged on a posted task, not on the
 * caller's thread. Each report lists the blocked pool's task states, then the sizes of every other
 * registered pool for comparison.
 */
package unnamed;

import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.schedulers.ITaskTracker;

import java.util.Set;

public class ThreadPoolMonitor {
    public static final ThreadPoolMonitor INSTANCE;

    /**
     * The four ratio and count getters are static constants with no state behind them, unlike
     * getMaxPoolSize, which needs an instance.
     */
    public static float getShrinkRatio() {
        return 0.3f;
    }

    public static float getGrowRatio() {
        return 0.5f;
    }

    public static int getExtendThreadCount() {
        return 5;
    }

    public static float getIdleRatio() {
        return 0.1f;
    }

    public int getMaxPoolSize() {
        return 20;
    }

    public void logTaskTimeout(ITaskTracker tracker, final String threadPoolName) {
        // Wait time and run time are checked on their own against the same 6000 ms threshold, so
        // one task can log two lines; for example getWaitMillis()=7000 and getRunMillis()=2000 logs
        // only the "wait over" line.
        if (tracker.getWaitMillis() >= 6000L) {
            AsyncLog.INSTANCE.log("ASYNC_TPM", "task: " + tracker.getDescription() + " in " + threadPoolName + " wait over " + tracker.getWaitMillis() + " millis");
        }
        if (tracker.getRunMillis() >= 6000L) {
            AsyncLog.INSTANCE.log("ASYNC_TPM", "task: " + tracker.getDescription() + " in " + threadPoolName + " cost over " + tracker.getRunMillis() + " millis");
        }
    }

    public void logRestCoreThreads(TaskScheduler2 pool) {
        AsyncLog.INSTANCE.log("ASYNC_TPM", "Thread pool : " + pool.getPoolName() + " rest core thread nums");
    }

    public void logRestCoreThreadsExecutor(PriorityComputationPool pool) {
        AsyncLog.INSTANCE.log("ASYNC_TPM", "Thread pool : " + pool.getName() + " rest core thread nums");
    }

    public void logExtendCoreThreads(TaskScheduler2 pool) {
        AsyncLog.INSTANCE.log("ASYNC_TPM", "Thread pool : " + pool.getPoolName() + " extend core thread nums");
    }

    public void logExtendCoreThreadsExecutor(PriorityComputationPool pool) {
        AsyncLog.INSTANCE.log("ASYNC_TPM", "Thread pool : " + pool.getName() + " extend core thread nums");
    }

    public void logBlockedPool(final TaskScheduler2 pool) {
        // The report runs on a task posted to AsyncTaskRunner. The trackers are read only when
        // that task runs, so tasks that finish in between do not appear.
        AsyncTaskRunner.post("asyncprintLog", new Runnable() {
            @Override
            public void run() {
                AsyncLog.INSTANCE.log("ASYNC_TPM", "thread pool " + pool.getPoolName() + " happened task block!!");
                StringBuilder builder = new StringBuilder();
                // Each tracker adds its getDescription() and getStatus(), one entry per task.
                for (ITaskTracker tracker : pool.getTaskTrackers()) {
                    builder.append(" task info: ");
                    builder.append(tracker.getDescription());
                    builder.append("\n state: ");
                    builder.append(tracker.getStatus());
                    builder.append('\n');
                }
                builder.append("thread pool load balancing:");
                for (TaskScheduler2 tmpPool : TaskScheduler2.getAllSchedulers()) {
                    // Reference comparison leaves out the blocked pool itself, so only the other
                    // pools appear in the load-balancing section.
                    if (tmpPool != pool) {
                        builder.append("thread pool ");
                        builder.append(tmpPool.getPoolName());
                        builder.append(" has core thread ");
                        builder.append(tmpPool.getCoreThreadCount());
                        builder.append(", tasks size:");
                        builder.append(tmpPool.getTaskTrackers().size());
                        builder.append('\n');
                    }
                }
                AsyncLog.INSTANCE.log("ASYNC_TPM", builder.toString());
            }
        }, 5, true);
    }

    public void logBlockedExecutor(final PriorityComputationPool executor) {

        // The pending set is taken on the calling thread before posting, which fixes the report to
        // the tasks present when the block was seen; the inner Runnable captures this local.
        Set tasks = executor.snapshotPendingTasks();

        AsyncTaskRunner.post("asyncprintLog", new Runnable() {
            @Override
            public void run() {
                AsyncLog.INSTANCE.log("ASYNC_TPM", "thread pool " + executor.getName() + " happened task block!!");
                StringBuilder builder = new StringBuilder();
                for (Object object : tasks) {
                    // Entries that are not ITaskTracker are skipped without any output.
                    if (object instanceof ITaskTracker) {
                        ITaskTracker tracker = (ITaskTracker) object;
                        builder.append("task info: ");
                        builder.append(tracker.getDescription());
                        builder.append("\n state:");
                        builder.append(tracker.getStatus());
                        builder.append('\n');
                    }
                }
                builder.append("thread pool load balancing:");
                for (PriorityComputationPool tmpExecutor : PriorityComputationPool.getAllPools()) {
                    if (tmpExecutor != executor) {
                        builder.append("thread pool ");
                        builder.append(tmpExecutor.getName());
                        builder.append("has core thread ");
                        builder.append(tmpExecutor.getCorePoolSize());
                        builder.append(", tasks size:");
                        builder.append(tmpExecutor.countActiveTasks());
                        builder.append('\n');
                    }
                }
                AsyncLog.INSTANCE.log("ASYNC_TPM", builder.toString());
            }
        }, 5, true);
    }

    static {
        // Created once in the static initializer, so every caller shares this single instance.
        ThreadPoolMonitor monitor = new ThreadPoolMonitor();
        INSTANCE = monitor;
    }
}
