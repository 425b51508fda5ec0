/*
 * Checks that AppStarter's init takes effect only once, and that moving the launcher page to the
 * background shows a toast. The private static flag initialized is reset by reflection first. init
 * is then called twice with different tags, and only the first tag may reach Tracker4.SENT.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.LauncherActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStarterTest {

    @Test
    public void initTracksOnceAndToastsWhenAppGoesToBackground() throws Exception {
        // Robolectric makes a new Application for each test in one JVM; the start runs once per
        // process, so the flag is cleared to start this test's Application.
        Field initialized = AppStarter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // The target is null because the field is static.
        initialized.set(null, false);

        AppStarter.getInstance().init(RuntimeEnvironment.getApplication(), new StartConfig(true, false, "t1"));
        AppStarter.getInstance().init(RuntimeEnvironment.getApplication(), new StartConfig(true, false, "t2"));
        assertTrue(Tracker4.SENT.contains("t1"));
        assertTrue("a second init does nothing", !Tracker4.SENT.contains("t2"));

        // setup runs create, start and resume, and no toast may be shown yet.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Pausing and stopping the launcher puts the app in the background.
        launcher.pause().stop();
        assertEquals("Smart Life is running in the background", ShadowToast.getTextOfLatestToast());
    }
}
