/*
 * A pool of TaskWorker threads (started as work comes, up to the core count) that hands each task
 * to the least busy worker and keeps the tasks registered with it for the pool monitor. Like
 * PriorityComputationPool it raises its core count when the tasks outnumber it by the monitor's
 * grow ratio, reports itself blocked when even the raised count is not enough, and returns to its
 * base count once the tasks fall below it. Every pool sits in a weak registry (getAllSchedulers).
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.ITaskTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TaskScheduler2 {
    private static final WeakHashMap<TaskScheduler2, Object> livePools = new WeakHashMap<>();

    private final String poolName;
    private final int baseCoreSize;
    private volatile int coreThreadCount;
    private boolean blocked;
    private final List<TaskWorker> workers = new ArrayList<>();
    private final Set<BaseTask> tasks = ConcurrentHashMap.newKeySet();

    public TaskScheduler2(int coreThreadCount, String poolName) {
        this.baseCoreSize = coreThreadCount;
        this.coreThreadCount = coreThreadCount;
        this.poolName = poolName;
        synchronized (TaskScheduler2.class) {
            livePools.put(this, Boolean.TRUE);
        }
    }

    public static Set<TaskScheduler2> getAllSchedulers() {
        synchronized (TaskScheduler2.class) {
            return new HashSet<>(livePools.keySet());
        }
    }

    public String getPoolName() {
        return poolName;
    }

    public int getCoreThreadCount() {
        return coreThreadCount;
    }

    public Collection<ITaskTracker> getTaskTrackers() {
        return new ArrayList<ITaskTracker>(tasks);
    }

    /** The worker with the fewest unfinished tasks; a new one while all are busy and the core allows. */
    public synchronized TaskWorker nextWorker() {
        TaskWorker idlest = null;
        int usable = Math.min(workers.size(), coreThreadCount);
        for (int i = 0; i < usable; i++) {
            TaskWorker w = workers.get(i);
            if (idlest == null || w.pendingCount.get() < idlest.pendingCount.get()) {
                idlest = w;
            }
        }
        if ((idlest == null || idlest.pendingCount.get() > 0) && usable < coreThreadCount) {
            if (usable < workers.size()) {
                idlest = workers.get(usable);
            } else {
                idlest = new TaskWorker(poolName + "-" + (workers.size() + 1));
                workers.add(idlest);
            }
        }
        return idlest;
    }

    public synchronized void addTask(BaseTask task) {
        tasks.add(task);
        int count = tasks.size();
        if (coreThreadCount == baseCoreSize) {
            if ((float) (count - baseCoreSize) / baseCoreSize >= ThreadPoolMonitor.getGrowRatio()) {
                coreThreadCount = (int) (baseCoreSize * (ThreadPoolMonitor.getShrinkRatio() + 1.0F) + 0.5F);
                ThreadPoolMonitor.INSTANCE.logExtendCoreThreads(this);
            }
        } else if (!blocked && count >= coreThreadCount + ThreadPoolMonitor.getExtendThreadCount()) {
            blocked = true;
            ThreadPoolMonitor.INSTANCE.logBlockedPool(this);
        }
    }

    public synchronized void removeTask(BaseTask task) {
        tasks.remove(task);
        if (coreThreadCount > baseCoreSize && tasks.size() < baseCoreSize) {
            coreThreadCount = baseCoreSize;
            blocked = false;
            ThreadPoolMonitor.INSTANCE.logRestCoreThreads(this);
        }
    }

    /** The task has run on the worker (null when it was never attached to one). */
    public void onTaskFinished(TaskWorker worker, BaseTask task) {
        if (worker != null) {
            worker.pendingCount.decrementAndGet();
        }
    }
}
