/*
 * ProcessUtils2 caches in a static field whether the current process is not the main one. The test
 * sets the process name through the Robolectric shadow. It checks that the package name alone
 * counts as the main process and that "<package>:push" counts as another process. Because the
 * answer is cached, the field is cleared between the two names and after each test.
 */
package com.calverex.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtils2Test {

    @After
    public void clearCache() {
        // Without this reset, a later test would read the cached answer this test left behind.
        ProcessUtils2.isNonMainProcess = null;
    }

    @Test
    public void mainProcessIsNotOther_pushProcessIs() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication.setProcessName(app.getPackageName());
        assertEquals(app.getPackageName(), ProcessUtils2.getProcessName(app));
        assertFalse(ProcessUtils2.isOtherProcess(app));
        // Clearing the cache makes the next isOtherProcess call recompute from the new process
        // name.
        ProcessUtils2.isNonMainProcess = null;
        ShadowApplication.setProcessName(app.getPackageName() + ":push");
        assertTrue(ProcessUtils2.isOtherProcess(app));
    }
}
