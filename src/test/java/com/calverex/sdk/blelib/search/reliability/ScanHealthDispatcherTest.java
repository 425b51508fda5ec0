/*
 * Checks the process-wide scan health dispatcher under Robolectric. An event dispatched from a
 * worker thread reaches listeners on the main thread once the main looper runs, and it is kept as
 * the channel's latest event. The second test drives an activity through its lifecycle and checks
 * that the app state tracker, fed through the application, sees foreground and then background,
 * and that the change shows up as the latest event on the main callback channel.
 */
package com.calverex.sdk.blelib.search.reliability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanHealthDispatcherTest {

    @Test
    public void workerEventReachesListenersOnMainAndIsLatest() throws Exception {
        ScanHealthDispatcher dispatcher = ScanHealthDispatcher.getInstance();
        List<ScanHealthEvent> seen = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        // Records each event and whether it arrived on the main looper's thread.
        ScanHealthDispatcher.Listener listener = e -> {
            seen.add(e);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        };
        dispatcher.registerListener(listener);
        ScanHealthEvent event = ScanHealthEvent.builder(ScanEventType.ATTEMPT_FAILED, ScanChannel.CALLBACK_MAIN)
                .attemptId(3).platformErrorCode(2).build();
        // The dispatch is made from a separate thread, which is joined before idling, so delivery
        // has to cross over to the main looper.
        Thread worker = new Thread(() -> dispatcher.dispatch(event));
        worker.start();
        worker.join();
        // Runs the delivery that was posted to the main looper.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dispatcher is a shared singleton, so the listener is removed before any assertion
        // can fail and leave it registered.
        dispatcher.unregisterListener(listener);
        assertEquals(List.of(event), seen);
        assertEquals(List.of(true), onMain);
        assertSame(event, dispatcher.getLatestEvent(ScanChannel.CALLBACK_MAIN));
    }

    @Test
    public void appForegroundReachesScanTrackerThroughTheApplication() {
        // setup() creates, starts and resumes the activity, which makes the app foreground.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ScanAppStateTracker.getInstance().snapshot().isForeground());
        // Pausing and stopping the only activity moves the app to the background.
        screen.pause().stop();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ScanAppStateTracker.Snapshot snapshot = ScanAppStateTracker.getInstance().snapshot();
        // The snapshot must both report a known state and report it as not foreground.
        assertTrue(snapshot.isKnown() && !snapshot.isForeground());
        assertEquals(ScanEventType.APP_STATE_CHANGED,
                ScanHealthDispatcher.getInstance().getLatestEvent(ScanChannel.CALLBACK_MAIN).getEventType());
    }
}
