/*
 * Runs background work on two pools made once in the constructor and held for the scheduler's
 * lifetime. The first is a PriorityComputationPool sized to the CPU count, used for immediate work.
 * The second is a smaller scheduled executor, used for delayed work. execute sends tasks to the
 * computation pool and executeDelayed sends them to the scheduled pool. getComputationPool returns
 * that same computation pool instance, so callers who submit to it directly share its threads with
 * execute.
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.Scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 默认实现的异步调度器
 * 接口调用可通过 {@link #getComputationPool()} 拿到计算池
 */
class DefaultScheduler implements Scheduler {

    /**
     * Shared by execute and getComputationPool; both routes feed the same instance.
     */
    private final PriorityComputationPool computationPool;
    /**
     * Only executeDelayed submits work to this pool.
     */
    private final ScheduledExecutorService scheduledPool;

    /**
     * Both pools are created eagerly here, even if one of them is never used.
     */
    DefaultScheduler() {
        // The CPU count is read once, so the pool sizes do not follow later changes. The
        // computation pool gets cpuSize threads and the scheduled pool gets max(1, (int)(cpuSize *
        // 0.3f)). With 8 cores that is 2.4, truncated to 2. With 4 cores it is 1.2, giving 1. With
        // 2 cores it is 0.6, which truncates to 0 and is raised to 1, so delayed work always has
        // at least one thread.
        int cpuSize = Runtime.getRuntime().availableProcessors();
        //计算池
        this.computationPool = new PriorityComputationPool(
                cpuSize,
                "DefaultComputationThreadPool"
        );

        //定时调度池
        this.scheduledPool = Executors.newScheduledThreadPool(
                Math.max(1, (int) (cpuSize * 0.3f)),
                new NamedThreadFactory("ScheduledComputationThread", 10)
        );
    }

    @Override
    public void executeDelayed(Runnable work, long delayMs) {
        // Runs work once after delayMs milliseconds; a zero or negative delay runs it as soon as a
        // thread is free. The returned ScheduledFuture is dropped, so the caller cannot cancel the
        // task. An exception thrown by work is held in that future instead of reaching an uncaught
        // handler. Since the pool is small, long tasks here hold back other delayed tasks.
        scheduledPool.schedule(work, delayMs, TimeUnit.MILLISECONDS);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
    }

    /**
     * @return PriorityComputationPool 异步计算池
     */
    public PriorityComputationPool getComputationPool() {
        // Returns the same instance that execute uses, not a new pool.
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        // Callers may submit to this pool directly and bypass execute entirely.
        return computationPool;
    }

    @Override
    public void execute(Runnable task) {
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        // The task goes to the computation pool straight away with no delay, and is passed on
        // without a null check.
        computationPool.execute(task);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.pass();
        Checkpoint.mark(0);
        Checkpoint.mark(0);
        Checkpoint.mark(0);
    }
}
