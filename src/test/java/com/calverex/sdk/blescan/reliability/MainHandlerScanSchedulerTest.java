/*
 * Checks that the main-handler scheduler runs both immediate and delayed tasks on the main looper,
 * drops a delayed task whose handle was cancelled, and does not treat a worker thread as its owner
 * thread.
 */
package com.calverex.sdk.blescan.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerScanSchedulerTest {

    @Test
    public void runsOnMainAfterDelayUnlessCancelled() throws Exception {
        MainHandlerScanScheduler scheduler = new MainHandlerScanScheduler();
        List<String> ran = new ArrayList<>();
        scheduler.execute(() -> ran.add("now"));
        scheduler.schedule(() -> ran.add("later"), 100);
        // cancel() on the returned handle removes this task before its 100 ms delay runs out.
        scheduler.schedule(() -> ran.add("cancelled"), 100).cancel();
        List<Boolean> ownerFromWorker = new ArrayList<>();
        Thread worker = new Thread(() -> {
            // Ownership is checked from the worker thread because the test itself runs on the main
            // looper's thread.
            ownerFromWorker.add(scheduler.isOwnerThread());
            scheduler.execute(() -> ran.add("posted"));
        });
        worker.start();
        worker.join();
        assertFalse(ownerFromWorker.get(0));
        // Advancing 100 ms runs the two immediate tasks in the order they were posted and then the
        // delayed one; the cancelled task never runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("now", "posted", "later"), ran);
    }
}
