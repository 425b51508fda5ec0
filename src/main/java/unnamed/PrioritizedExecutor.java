/*
 * Runs tasks on one shared thread pool and decides which submitted tasks to drop, queue or run on
 * the caller when the pool is full. getInstance creates the single instance lazily, and
 * getExecutor exposes the pool. executeWithFallback wraps work in a PriorityTask with priority 2.
 * The priority value only matters when a task is rejected, because the queue itself is FIFO.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PrioritizedExecutor {
	private static volatile PrioritizedExecutor instance;
	/**
	 * The pool adds threads beyond the 4 core threads only once this queue holds 128 tasks. For
	 * example, with 4 busy threads, tasks 5 to 132 wait in the queue and task 133 starts a fifth
	 * thread.
	 */
	private final static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(128);
	private final ThreadPoolExecutor.CallerRunsPolicy callerRunsPolicy = new ThreadPoolExecutor.CallerRunsPolicy();
	private final ThreadPoolExecutor.DiscardOldestPolicy discardOldestPolicy = new ThreadPoolExecutor.DiscardOldestPolicy();
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(
			4,
			13,
			1L,
			TimeUnit.SECONDS,
			taskQueue,
			new ThreadFactory() {
				private final AtomicInteger threadNumber = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "ThingThread #" + threadNumber.getAndIncrement());
				}
			},
			new RejectedExecutionHandler() {
				@Override
				public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
					// Priority 2 tasks run on the caller when saturated; other prioritized tasks are dropped
					if (runnable instanceof PriorityTask) {
						PriorityTask priorityTask = (PriorityTask) runnable;
						if (priorityTask.priority == 2) {
							callerRunsPolicy.rejectedExecution(runnable, executor);
						}
					} else {
						// A plain Runnable makes room by evicting the oldest queued task and then
						// retrying itself.
						discardOldestPolicy.rejectedExecution(runnable, executor);
					}
				}
			}
	);

	private PrioritizedExecutor() {
		// Letting the core threads expire after the 1-second keep-alive lets an idle pool drop to
		// zero threads.
		executor.allowCoreThreadTimeOut(true);
	}

	public static PrioritizedExecutor getInstance() {
		// The volatile field makes this double-checked lock publish a fully built instance, and
		// the second check stops two racing threads from both constructing one.
		if (null == instance) {
			synchronized (PrioritizedExecutor.class) {
				if (null == instance) {
					instance = new PrioritizedExecutor();
				}
			}
		}
		return instance;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public void executeWithFallback(Runnable runnable) {
		// Because this uses priority 2, a saturated pool runs the task on the calling thread,
		// which blocks the caller until it finishes.
		getExecutor().execute(new PriorityTask(2, runnable));
	}

	public static class PriorityTask implements Runnable {
		private final int priority;
		private final Runnable task;

		public PriorityTask(int priority, Runnable task) {
			this.task = task;
			this.priority = priority;
		}

		@Override
		public void run() {
			// A null task makes run a no-op.
			if (null != task) {
				task.run();
			}
		}
	}
}
