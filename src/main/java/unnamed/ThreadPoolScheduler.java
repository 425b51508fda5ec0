/*
 * Runs Runnables on workers drawn from a shared TaskScheduler2, either at once through execute or
 * after a delay through executeDelayed. Each command is first wrapped into a RunnableTask bound to
 * that pool, then attached to the worker returned by nextWorker and posted to it. A separate cached
 * thread pool is created lazily and shared through an AtomicReference.
 */
package unnamed;

import com.calverex.smart.asynclib.schedulers.Scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

class ThreadPoolScheduler implements Scheduler {
    /**
     * Sized at two workers per available processor, so an 8-core device gets 16; both
     * executeDelayed and execute dispatch through it.
     */
    final TaskScheduler2 ioPool;
    /**
     * Starts null and is filled at most once by getExecutorService.
     */
    final AtomicReference<ExecutorService> executorService;

    public ThreadPoolScheduler() {
        this.executorService = new AtomicReference<>(null);
        this.ioPool = new TaskScheduler2(Runtime.getRuntime().availableProcessors() * 2, "publicIOWorkPool");
    }

    static <V> TimedCallable<V> newCallableTask(Callable<V> callable, TaskScheduler2 pool) {
        return new TimedCallable<>(callable, pool, null);
    }

    static RunnableTask newRunnableTask(Runnable runnable, TaskScheduler2 pool) {
        return new RunnableTask(null, pool, runnable);
    }

    /**
     * Same path as execute, except the worker posts the task with postDelayed and the given delay.
     */
    @Override
    public void executeDelayed(Runnable r, long delay) {
        RunnableTask task = this.wrapRunnable(r);
        TaskWorker w = this.ioPool.nextWorker();
        // With no worker available the wrapped task is dropped and the caller is not told.
        if (w == null) {
            return;
        }
        task.attachWorker(w);
        w.postDelayed(task, delay);
    }

    public ExecutorService getExecutorService() {
        ExecutorService current = this.executorService.get();
        if (current != null) {
            return current;
        } else {
            // Two racing threads may both get here and each build a pool.
            ExecutorService created = Executors.newCachedThreadPool(new NamedThreadFactory("ThingInvokeThreads"));
            // another thread installed its pool first; discard ours
            if (!this.executorService.compareAndSet(null, created)) {
                // The losing thread shuts down only its own pool, so just one pool survives.
                created.shutdown();
            }

            // Re-read rather than returning created, because a failed compareAndSet means created
            // was just shut down.
            ExecutorService result = this.executorService.get();
            return result;
        }
    }

    <V> TimedCallable<V> submitCallable(Callable<V> callable) {
        // Only wraps the callable; nothing is posted to a worker here.
        TimedCallable<V> timedCallable = newCallableTask(callable, this.ioPool);
        return timedCallable;
    }

    RunnableTask wrapRunnable(Runnable command) {
        return newRunnableTask(command, this.ioPool);
    }

    @Override
    public void execute(Runnable command) {
        RunnableTask task = this.wrapRunnable(command);
        TaskWorker w = this.ioPool.nextWorker();
        if (w == null) {
            return;
        }
        task.attachWorker(w);
        w.post(task);
    }
}
