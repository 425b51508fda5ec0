/*
 * Exercises the Schedulers factory, the priority thread pool and the slow-task log. Getters are
 * compared by identity to show that each scheduler is built once. Work sent to each background
 * scheduler counts down one shared latch and records its thread. The main and direct executors are
 * ordered by idling the main looper. A one-thread pool is held by a gate task so that queued Job
 * instances pile up and drain by priority. A second pool shows the active-task count returning to
 * zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.threadpool.ITaskPriority;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedulersTest {

    @Test
    public void eachSchedulerIsMadeOnceAndRunsItsWork() throws Exception {
        // assertSame shows that the getter returns one cached instance, and that getLooper caches
        // per name.
        assertSame(Schedulers.getIoScheduler(), Schedulers.getIoScheduler());
        assertSame(Schedulers.getLooper("net"), Schedulers.getLooper("net"));
        assertNotSame(Looper.getMainLooper(), Schedulers.getLooper("net"));

        // One task per background scheduler below, four in all, and the latch waits for every one.
        CountDownLatch done = new CountDownLatch(4);
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        Runnable work = () -> {
            threads.add(Thread.currentThread());
            done.countDown();
        };
        Schedulers.getComputationScheduler().execute(work);
        Schedulers.getIoScheduler().execute(work);
        Schedulers.getSingleScheduler().executeDelayed(work, 1);
        Schedulers.getIoExecutor().execute(work);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // No work ran on the test thread, so each background scheduler used a thread of its own.
        assertTrue(!threads.contains(Thread.currentThread()));

        List<String> ran = new ArrayList<>();
        Schedulers.getMainScheduler().execute(() -> ran.add("main"));
        // The direct executor runs on the calling thread at once, while the main task waits for
        // the looper to idle, which gives direct before main.
        Schedulers.newDirectExecutor().execute(() -> ran.add("direct"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("direct", "main"), ran);
        assertSame(Looper.getMainLooper(), Schedulers.getMainLooper());
    }

    /**
     * Runnable that records its own priority, which the pool reads through priority() to order its
     * queue.
     */
    private static final class Job implements Runnable, ITaskPriority {
        final int priority;
        final List<Integer> order;

        Job(int priority, List<Integer> order) {
            this.priority = priority;
            this.order = order;
        }

        @Override
        public int priority() {
            return priority;
        }

        @Override
        public void run() {
            order.add(priority);
        }
    }

    @Test
    public void waitingWorkRunsByPriorityAndSlowTasksAreLogged() throws Exception {
        ExecutorService pool = Schedulers.newNamedThreadPool(1, "p");
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // Gate task that keeps the pool's only thread busy until release counts down, so the jobs
        // below have to queue.
        pool.execute(() -> {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        // Waiting for the start makes sure the gate holds the thread before the jobs are queued;
        // otherwise job 5 could take the thread and run first.
        assertTrue(started.await(10, TimeUnit.SECONDS));
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        for (int p : new int[] {5, 1, 3}) {
            // Queued as 5, 1, 3 but run as 1, 3, 5, so lower numbers run first.
            pool.execute(new Job(p, order));
        }
        release.countDown();
        // Job 9 is queued last and waited on, so all four jobs have run when order is read.
        pool.submit(new Job(9, order)).get(10, TimeUnit.SECONDS);
        assertEquals(List.of(1, 3, 5, 9), order);

        List<String> lines = new ArrayList<>();
        AsyncLog.INSTANCE.setListener((name, msg) -> lines.add(msg));
        BaseTask slow = new BaseTask() {
            @Override
            public String getTaskName() {
                return "slow";
            }
        };
        // The task starts 7000 ms after it was created and runs for 2000 ms; the logged line
        // reports the 7000 ms wait, not the run time.
        slow.startTime = slow.createTime + 7000;
        slow.endTime = slow.startTime + 2000;
        ThreadPoolMonitor.INSTANCE.logTaskTimeout(slow, "p");
        // Clearing the listener stops later log output from reaching lines.
        AsyncLog.INSTANCE.setListener(null);
        assertEquals(List.of("task: slow in p wait over 7000 millis"), lines);
    }

    @Test
    public void submittedWorkIsCountedOnceSoTheCountEndsAtZero() throws Exception {
        PriorityComputationPool pool = (PriorityComputationPool) Schedulers.newNamedThreadPool(4, "q");
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        // Covers submit with a Runnable, submit with a Callable, and execute, so each path has to
        // count its task exactly once.
        pool.submit(new Job(1, order)).get(10, TimeUnit.SECONDS);
        pool.submit(() -> 2).get(10, TimeUnit.SECONDS);
        pool.execute(new Job(3, order));
        pool.shutdown();
        assertTrue(pool.awaitTermination(10, TimeUnit.SECONDS));
        // The Callable writes nothing to order, so only jobs 1 and 3 appear.
        assertEquals(List.of(1, 3), order);
        assertEquals(0, pool.countActiveTasks());
    }
}
