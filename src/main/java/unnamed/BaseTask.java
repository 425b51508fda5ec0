/*
 * A task of the app's thread pools that keeps its own times: created when it is submitted, started
 * and ended as it runs. The pools set startTime and endTime; the tracker answers from them.
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;

public abstract class BaseTask implements ITaskTracker {
    protected final long createTime = System.currentTimeMillis();
    protected volatile long startTime;
    protected volatile long endTime;

    public abstract String getTaskName();

    @Override
    public long getWaitMillis() {
        long start = startTime;
        return (start == 0 ? System.currentTimeMillis() : start) - createTime;
    }

    @Override
    public long getRunMillis() {
        long start = startTime;
        long end = endTime;
        if (start == 0) {
            return 0;
        }
        return (end == 0 ? System.currentTimeMillis() : end) - start;
    }

    @Override
    public String getStatus() {
        if (startTime == 0) {
            return "waiting";
        }
        return endTime == 0 ? "running" : "finished";
    }

    @Override
    public String getDescription() {
        return getTaskName();
    }
}
