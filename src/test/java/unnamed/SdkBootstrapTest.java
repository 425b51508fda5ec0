/*
 * Checks that the test Application has already run SDK start-up once, and that a second
 * initThingSdk call keeps the first params object. It also checks that openBrowser starts the
 * browser activity with the given URL and the new-task flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.stencil.base.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {

    @Test
    public void startFillsTheSdkParamsOnceAndOpensTheBrowserInANewTask() {
        // The Application's start has run initThingSdk.
        assertTrue(ThingSdkLauncher.isInitialized());
        SdkInitParams params = ThingSdkLauncher.getParams();
        // The random id is expected to be 32 characters long, and extra is expected to be empty.
        assertEquals(32, params.randomId1.length());
        assertEquals(com.calverex.sample.BuildConfig.THING_SMART_APPKEY, params.appKey);
        assertEquals("", params.extra);
        SdkBootstrap.initThingSdk();
        // assertSame compares identity, so a second start must not build new params.
        assertSame("a second start keeps the first params", params, ThingSdkLauncher.getParams());

        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.EXTRA_URL, "http://127.0.0.1/help");
        // Called with the application context rather than an activity; starting an activity from
        // such a context requires FLAG_ACTIVITY_NEW_TASK, which is checked below.
        SdkBootstrap.openBrowser(RuntimeEnvironment.getApplication(), bundle);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help", started.getStringExtra(BrowserActivity.EXTRA_URL));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
