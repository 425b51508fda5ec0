/*
 * Runs computation tasks on a thread pool whose queue orders waiting work by ITaskPriority value
 * and whose core size grows and shrinks with load. Every submission passes through wrapTask or
 * newTaskFor, which raise a shared task counter and call expandPoolIfBusy before the task reaches
 * the superclass queue. afterExecute lowers that counter and calls shrinkPoolIfIdle, so growth is
 * decided on submission and shrinking on completion. The growing flag and scaledCoreSize are
 * shared by both paths, and compare-and-set on them lets only one thread apply each size change.
 * beforeExecute and afterExecute also stamp start and end times on tracked wrappers and keep the
 * running set read by snapshotPendingTasks, while every constructed pool sits in a weak static
 * registry copied by getAllPools.
 */
package unnamed;

import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.schedulers.ITaskTracker;
import com.calverex.smart.asynclib.threadpool.ITaskPriority;

import java.util.AbstractMap;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityComputationPool extends ThreadPoolExecutor{
    /**
     * Shared placeholder value for livePools entries; only the keys matter, so the map works as a
     * weak set of pools.
     */
    private static final Object presentMarker;
    /**
     * Registry of every constructed pool, held weakly so an entry disappears once the pool is
     * otherwise unreachable; WeakHashMap is not synchronized, so every access here holds the class
     * lock.
     */
    private static final WeakHashMap<PriorityComputationPool, Object> livePools;
    /**
     * Set once expandPoolIfBusy has reported the pool as blocked at its raised size; while set, no
     * further growth is tried, and shrinkPoolIfIdle clears it when it restores the base size.
     */
    private final AtomicBoolean growing = new AtomicBoolean(false);
    /**
     * Raised when a task is wrapped or created and lowered in afterExecute, so it counts work
     * still waiting in the queue as well as running work, unlike the superclass getActiveCount.
     */
    private final AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Tasks between beforeExecute and afterExecute, keyed by the runnable the worker ran; the
     * value is only a non-null filler because ConcurrentHashMap rejects null values.
     */
    private final ConcurrentHashMap<Runnable, Object> runningTasks = new ConcurrentHashMap<>();
    /**
     * Name reported by getName and passed to timeout logging; the threads themselves get the fixed
     * prefix handed to NamedThreadFactory.
     */
    private final String threadName;
    private final int baseCoreSize;
    /**
     * Core size last chosen by a grow or shrink step; compare-and-set on it makes exactly one
     * caller apply each change even when several tasks arrive or finish at once.
     */
    private final AtomicInteger scaledCoreSize;
    static {
        // Marker and registry are created before any pool can register itself in the constructor.
        presentMarker = new Object();

        livePools = new WeakHashMap<>();
        Tracer.mark(0);
        Tracer.touch();
    }
    /**
     * initialCoreSize must be at least 1: the superclass rejects a maximum size below 1, and
     * expandPoolIfBusy divides by the base size.
     */
    public PriorityComputationPool(final int initialCoreSize, String threadName) {
        // Core and maximum start equal with a 60 second keep-alive; the PriorityBlockingQueue is
        // unbounded, so offers never fail and the superclass adds no threads beyond the core size,
        // which makes raising the core size the only way this pool gains threads.
        super(initialCoreSize, initialCoreSize, 60L, TimeUnit.SECONDS, new PriorityBlockingQueue<>(11, new PriorityComparator()), new NamedThreadFactory("PriorityComputationThread", 10), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();

                // With an unbounded queue the superclass rejects only after shutdown; this handler
                // just logs, so the rejected task is dropped without an exception reaching the
                // caller.
                AsyncLog.INSTANCE.log("PriorityComputationThread", "priority thread pool happened reject execution!!");

                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.touch();
                Tracer.mark(0);
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.touch();
                Tracer.mark(0);
            }
        });
        this.threadName = threadName;
        this.baseCoreSize = initialCoreSize;
        // Starts equal to the base, which is the value the compare-and-set in expandPoolIfBusy
        // expects before it grows the pool.
        this.scaledCoreSize = new AtomicInteger(initialCoreSize);
        // Lets idle core threads end after the keep-alive, so a pool that grew does not hold its
        // extra threads while quiet.
        this.allowCoreThreadTimeOut(true);
        // Final constructor step, so every field is assigned before another thread can reach the
        // pool through getAllPools.
        registerPool(this);
    }
    // Raises the core size once the backlog exceeds the base size by the configured ratio,
    // and reports the pool as blocked when even the raised size is not enough.
    private void expandPoolIfBusy() {
        // Once the pool has been reported blocked, nothing more happens here until
        // shrinkPoolIfIdle clears the flag.
        if (!this.growing.get()) {
            int activeTasks = this.activeCount.get();
            int currentCore = this.getCorePoolSize();
            // Acts only when more tasks are counted than there are core threads, for example 6
            // tasks against a core of 4.
            if (activeTasks > currentCore) {
                // A core size above the base means the pool has already grown once, so the only
                // step left is reporting it as blocked.
                if (currentCore > this.baseCoreSize) {
                    // A live core size below scaledCoreSize means another thread has won the grow
                    // compare-and-set but not yet called setCorePoolSize, so this caller steps
                    // back.
                    if (currentCore < this.scaledCoreSize.get()) {
                        return;
                    }

                    // Read again because another thread may have reported the pool between the
                    // first check and here.
                    if (this.growing.get()) {
                        return;
                    }

                    // Reports only when the backlog passes the raised size by
                    // ThreadPoolMonitor.getExtendThreadCount(); with a raised size of 6 and an
                    // extend count of 4, 9 tasks return here and 10 go on.
                    if (activeTasks < this.scaledCoreSize.get() + ThreadPoolMonitor.getExtendThreadCount()) {
                        return;
                    }

                    // The compare-and-set lets exactly one thread log the blocked pool, and the
                    // flag it sets stops later calls at the first check.
                    if (this.growing.compareAndSet(false, true)) {
                        ThreadPoolMonitor.INSTANCE.logBlockedExecutor(this);
                    }
                } else {
                    // Overload measured against the base size: base 4 with 6 tasks gives (6 - 4) /
                    // 4 = 0.5, compared with ThreadPoolMonitor.getIdleRatio().
                    float idleRatio = (float)(activeTasks - this.baseCoreSize) / (float)this.baseCoreSize;
                    if (idleRatio >= ThreadPoolMonitor.getIdleRatio()) {
                        // Base scaled by one plus the shrink ratio and rounded to nearest by
                        // adding 0.5 before truncation: base 4 with a ratio of 0.5 gives 4 * 1.5 +
                        // 0.5 = 6.5, truncated to 6.
                        int expandedSize = (int)((float)this.baseCoreSize * (ThreadPoolMonitor.getShrinkRatio() + 1.0F) + 0.5F);
                        // Only a caller that still sees scaledCoreSize at the base can grow the
                        // pool, so a burst of concurrent submissions raises it once.
                        if (this.scaledCoreSize.compareAndSet(this.baseCoreSize, expandedSize)) {
                            // The JVM's ThreadPoolExecutor refuses a core size above the maximum,
                            // so the maximum goes first.
                            this.setMaximumPoolSize(expandedSize);
                            this.setCorePoolSize(expandedSize);
                            ThreadPoolMonitor.INSTANCE.logExtendCoreThreadsExecutor(this);
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns a fresh HashSet copy taken under the class lock, so callers can iterate it without
     * locking; the copy holds strong references, keeping the listed pools alive while the caller
     * keeps the set.
     */
    public static Set<PriorityComputationPool> getAllPools() {
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        HashSet<PriorityComputationPool> pools;
        try {
            // Same lock as registerPool, so the copy never runs while a new pool is being added.
            synchronized(PriorityComputationPool.class) {
                pools = new HashSet<>(livePools.keySet());
            }
        } catch (Throwable e) {
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            // The lock is already released when this runs, and the failure reaches the caller
            // unchanged.
            throw e;
        }
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        return pools;
        }

    /**
     * Adds the pool to the weak registry under the class lock; putting the same pool again leaves
     * a single entry.
     */
    private static void registerPool(PriorityComputationPool pool) {
        try {
            synchronized(PriorityComputationPool.class) {
                livePools.put(pool, presentMarker);
            }
        } catch (Throwable e) {
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            throw e;
        }
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        }

    // Returns the core size to the base size once the load has dropped far enough.
    private void shrinkPoolIfIdle() {
        // Both values are read once, so the compare-and-set below fails if another thread changed
        // scaledCoreSize in between, and that thread's change stands.
        int currentCore = this.scaledCoreSize.get();
        int activeTasks = this.activeCount.get();
        // Tries to shrink either when the pool was reported blocked, or when it has grown and
        // fewer tasks remain than the base size, for example base 4, raised size 6 and 3 tasks
        // left.
        if (this.growing.get() || currentCore > this.baseCoreSize && activeTasks < this.baseCoreSize) {
            // Spare base capacity relative to remaining tasks: base 4 with 2 tasks gives (4 - 2) /
            // 2 = 1.0, and zero tasks is taken as 1.0 so nothing divides by zero; reached through
            // the growing flag with more tasks than the base, the ratio comes out negative.
            float idleRatio = activeTasks == 0 ? 1.0F : (float)(this.baseCoreSize - activeTasks) / (float)activeTasks;
            if (idleRatio >= ThreadPoolMonitor.getIdleRatio()) {
                // Exactly one caller restores the base size, even when several tasks finish
                // together.
                if (this.scaledCoreSize.compareAndSet(currentCore, this.baseCoreSize)) {
                    this.setCorePoolSize(this.baseCoreSize);
                    // Cleared only after the size is restored, so expandPoolIfBusy can grow the
                    // pool again on a later burst.
                    this.growing.set(false);
                    ThreadPoolMonitor.INSTANCE.logRestCoreThreadsExecutor(this);
                }

            }
        }
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
    }

    /**
     * Reads the pool's own counter, which includes queued tasks, not the superclass count of busy
     * threads.
     */
    public int countActiveTasks() {
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        return this.activeCount.get();
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Lowered before shrinkPoolIfIdle runs below, so the shrink check already leaves out the
        // task that just finished.
        this.activeCount.decrementAndGet();
        // Removes the same object beforeExecute stored, so snapshotPendingTasks lists only tasks
        // still in progress.
        this.runningTasks.remove(r);
        super.afterExecute(r, t);
        // End time is stamped before logTaskTimeout so the tracker carries both start and end
        // times when it is checked.
        if (r instanceof TrackedRunnable) {
            ((TrackedRunnable)r).endTime = System.currentTimeMillis();
            ThreadPoolMonitor.INSTANCE.logTaskTimeout((ITaskTracker)r, this.threadName);
        } else if (r instanceof TrackedFutureTask) {
            ((TrackedFutureTask)r).tracker.endTime = System.currentTimeMillis();
            ThreadPoolMonitor.INSTANCE.logTaskTimeout((ITaskTracker)r, this.threadName);
        }

        // Every finished task gives the pool a chance to return to its base core size.
        this.shrinkPoolIfIdle();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
    }
    @Override
    protected void beforeExecute(Thread thread, Runnable r) {
        super.beforeExecute(thread, r);
        // Recorded before the task body runs, so snapshotPendingTasks still lists the task after
        // it has left the queue.
        this.runningTasks.put(r, this);
        // Start time on the wrapper, paired with the end time set in afterExecute.
        if (r instanceof TrackedRunnable) {
            ((TrackedRunnable)r).startTime = System.currentTimeMillis();
        } else if (r instanceof TrackedFutureTask) {
            ((TrackedFutureTask)r).tracker.startTime = System.currentTimeMillis();
        }

        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
    }

    @Override
    public void execute(Runnable r) {
        // Wraps first so the counter rise and any core-size increase happen before the superclass
        // decides whether to start a worker, which it does only while fewer workers than the core
        // size exist; this submission can then get one of the added threads. A task from submit
        // was already counted and wrapped by newTaskFor, so it goes on as it is.
        super.execute(r instanceof TrackedFutureTask ? r : this.wrapTask(r));
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
    }

    public Set<Runnable> snapshotPendingTasks() {
        // Queue copied first, then running tasks; the two reads are separate, so the result is a
        // point-in-time view, and it holds the wrapped runnables the pool stores rather than the
        // callers' originals.
        HashSet snapshot = new HashSet(this.getQueue());
        // ConcurrentHashMap extends AbstractMap; addAll copies its keys, so later changes to the
        // running set do not reach the returned set.
        snapshot.addAll(((AbstractMap) this.runningTasks).keySet());
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        return snapshot;
    }
    public String getName() {
        // The name given to the constructor, not the thread-factory prefix.
        String name = this.threadName;
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        return name;
    }

    /**
     * Counts the task and checks for growth before wrapping; the returned TrackedRunnable is what
     * the queue stores and what beforeExecute and afterExecute receive.
     */
    protected Runnable wrapTask(Runnable runnable) {
        this.activeCount.incrementAndGet();
        this.expandPoolIfBusy();
        TrackedRunnable trackedRunnable = new TrackedRunnable(runnable);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        return trackedRunnable;
    }
    /**
     * Used by the superclass submit and invoke methods for callables; counts the task and checks
     * for growth the same way as wrapTask, returning a TrackedFutureTask.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        this.activeCount.incrementAndGet();
        this.expandPoolIfBusy();
        TrackedFutureTask<T> futureTask = new TrackedFutureTask<>(callable);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.touch();
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        Tracer.mark(0);
        Tracer.touch();
        return futureTask;
    }

    /**
     * Runnable-with-result form of the same step; the result value is handed on to
     * TrackedFutureTask.
     */
    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        this.activeCount.incrementAndGet();
        this.expandPoolIfBusy();
        return new TrackedFutureTask<>(runnable, value);
    }

    /**
     * Orders the priority queue by ITaskPriority.priority() ascending, so the waiting task with
     * the smallest value is taken first.
     */
    private static class PriorityComparator implements Comparator {
        public int comparePriority(Runnable o1, Runnable o2) {
            // Both sides must carry a priority; if either does not, they compare equal and the
            // queue gives no order between them.
            if (o1 instanceof ITaskPriority && o2 instanceof ITaskPriority) {
                // Priorities 2 and 5 give -3, so the task with 2 is ahead of the one with 5.
                return ((ITaskPriority)o1).priority() - ((ITaskPriority)o2).priority();
            }
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            // The queue holds only Runnables, so this cast holds for every pair it compares.
            int result = this.comparePriority((Runnable)o1, (Runnable)o2);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.touch();
            Tracer.mark(0);
            Tracer.mark(0);
            Tracer.touch();
            Tracer.touch();
            return result;

        }
        }
}
