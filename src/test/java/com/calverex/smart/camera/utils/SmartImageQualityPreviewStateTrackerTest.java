/*
 * SmartImageQualityPreviewStateTracker is used only through static calls, so its state carries
 * over from call to call. Dispatched preview states reach listeners on the main looper, and a
 * listener that registers after a start was dispatched hears that start replayed. The first test
 * checks the replay and that a later stop still reaches the listener; the second checks that a
 * dispatch still queued when a listener registers reaches it exactly once. Each test unregisters
 * its listener at the end.
 */
package com.calverex.smart.camera.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmartImageQualityPreviewStateTrackerTest {

    @Test
    public void startedPreviewIsReplayedToNewListenerOnMainThread() {
        List<String> heard = new ArrayList<>();
        SmartImageQualityPreviewStateTracker.Listener listener =
                (devId, scene, isStart) -> heard.add(devId + "/" + scene + "/" + isStart);
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("d1", "in_cloud_data", true);
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("", "in_preview", false);
        // Both dispatches are handled before any listener exists, so whatever the new listener
        // hears must come from replay.
        ShadowLooper.idleMainLooper();
        SmartImageQualityPreviewStateTracker.registerListener(listener);
        ShadowLooper.idleMainLooper();
        // Only the d1 start is replayed; the in_preview stop dispatched after it does not appear.
        assertEquals(Arrays.asList("d1/in_cloud_data/true"), heard);
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("d1", "in_cloud_data", false);
        ShadowLooper.idleMainLooper();
        assertEquals("d1/in_cloud_data/false", heard.get(1));
        // The tracker is reached only through static calls, so a listener left registered would
        // keep hearing dispatches made by later tests.
        SmartImageQualityPreviewStateTracker.unregisterListener(listener);
    }

    @Test
    public void listenerRegisteredBeforeAQueuedDispatchRunsHearsItOnce() {
        List<String> heard = new ArrayList<>();
        SmartImageQualityPreviewStateTracker.Listener listener =
                (devId, scene, isStart) -> heard.add(devId + "/" + scene + "/" + isStart);
        SmartImageQualityPreviewStateTracker.dispatchPreviewState("d2", "in_preview", true);
        // Registration happens while the dispatch is still queued on the main looper. A single
        // entry shows the listener neither misses it nor hears it twice, once by replay and once
        // by delivery.
        SmartImageQualityPreviewStateTracker.registerListener(listener);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("d2/in_preview/true"), heard);
        SmartImageQualityPreviewStateTracker.unregisterListener(listener);
    }
}
