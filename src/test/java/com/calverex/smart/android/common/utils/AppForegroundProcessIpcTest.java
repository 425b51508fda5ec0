/*
 * Tests AppForegroundProcessIpc: with nothing persisted a read returns the given default, and
 * persistAndBroadcast both delivers the flag to AppForegroundProcessReceiver's listener and stores
 * it for later reads.
 */
package com.calverex.smart.android.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppForegroundProcessIpcTest {

    @After
    public void clear() {
        // The receiver's listener is set through a static method, so it is cleared after each
        // test.
        AppForegroundProcessReceiver.clearListener();
    }

    @Test
    public void persistsMarkerAndDeliversBroadcastToDeclaredReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AppForegroundProcessIpc.readPersistedForeground(app, false));
        List<Boolean> seen = new ArrayList<>();
        AppForegroundProcessReceiver.setListener(seen::add);
        AppForegroundProcessIpc.persistAndBroadcast(app, true);
        // Idling the main looper lets the broadcast reach the listener.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), seen);
        // The stored value may land later, so this polls up to 500 times 10 ms, about five
        // seconds, before the final check.
        for (int i = 0; i < 500 && !AppForegroundProcessIpc.readPersistedForeground(app, false); i++) {
            Thread.sleep(10);
        }
        assertTrue(AppForegroundProcessIpc.readPersistedForeground(app, false));
    }
}
