/*
 * RXClickUtils is checked on both of its paths. performThrottledClick runs its action once for two
 * calls 200 ms apart, and a listener attached with bindThrottledClick fires once for two
 * back-to-back performClick calls.
 */
package com.calverex.smart.camera.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RXClickUtilsTest {

    @Test
    public void repeatedClicksWithinASecondAreDamped() throws Exception {
        AtomicInteger gated = new AtomicInteger();
        RXClickUtils.performThrottledClick(gated::incrementAndGet);
        Thread.sleep(200);
        RXClickUtils.performThrottledClick(gated::incrementAndGet);
        // gated counts runs of the action, so 1 means the second call, made 200 ms after the
        // first, did not run.
        assertEquals(1, gated.get());

        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger bound = new AtomicInteger();
        RXClickUtils.bindThrottledClick(view, v -> bound.incrementAndGet());
        view.performClick();
        view.performClick();
        assertEquals(1, bound.get());
    }
}
