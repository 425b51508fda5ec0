/*
 * Drives the basic-info page through its two launch paths and through its status bar setup. In
 * each launch test a host activity calls the launcher, the test takes the intent the host fired,
 * and the page is built from that intent. The page therefore reads exactly the extras that launch
 * or launchFromInfo wrote. One test registers an app in the process-wide manager, so the After
 * step empties the manager's map before the next test.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import unnamed.IdRes4;

@RunWith(RobolectricTestRunner.class)
public class GZLMiniAppBasicInfoActivityTest {

    /** The manager is process-wide and has no remove: the app this class opens must not stay open for other tests. */
    @After
    public void closeOpenedApps() throws Exception {
        // The map is reached through reflection on its field name, so renaming that field makes
        // this cleanup throw NoSuchFieldException.
        Field apps = GZLMiniAppManager.class.getDeclaredField("miniApps");
        apps.setAccessible(true);
        ((Map<?, ?>) apps.get(GZLMiniAppManager.getInstance())).clear();
    }

    @Test
    public void launchFromInfoShowsGivenValuesAndDashesForAbsentOnes() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MiniAppInfo info = new MiniAppInfo();
        info.setMiniProgramId("m1");
        info.setVersionCode("1.2.3");
        info.setVersionType(2);
        // The app name is never set on info, so the page must show a dash for it.
        GZLMiniAppBasicInfoActivity.launchFromInfo(host, info, null, null, null);
        Intent started = shadowOf(host).getNextStartedActivity();

        GZLMiniAppBasicInfoActivity page =
                Robolectric.buildActivity(GZLMiniAppBasicInfoActivity.class, started).setup().get();
        assertEquals("m1", ((TextView) page.findViewById(IdRes4.basicInfoAppId)).getText().toString());
        assertEquals("-", ((TextView) page.findViewById(IdRes4.basicInfoAppName)).getText().toString());

        // Copy puts a text summary of the page's values on the system clipboard; the test reads
        // the first item of the primary clip.
        page.findViewById(IdRes4.basicInfoCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Version type 2, set above, is printed as the Review tag after the version code. The
        // framework version and JS engine were never given, so each prints a dash.
        assertTrue(copied, copied.contains("Mini app version: 1.2.3 [Review]"));
        assertTrue(copied, copied.contains("Framework version: -"));
        assertTrue(copied, copied.contains("JS engine: -"));
    }

    /** Opened for an open mini app, the page reads that app's current values before the launch-time ones. */
    @Test
    public void launchForAnOpenAppShowsTheAppsCurrentId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MiniApp app = new MiniApp("a1", null);
        MiniAppInfo info = new MiniAppInfo();
        info.setMiniProgramId("m1");
        app.setMiniAppInfo(info);
        GZLMiniAppManager.getInstance().putMiniApp("a1", null, app);
        GZLMiniAppBasicInfoActivity.launch(host, app, "UA/1", null);
        Intent started = shadowOf(host).getNextStartedActivity();
        // The id changes only after the intent was taken. The page showing m2 proves it reads the
        // registered app's info object when it is created, not a value fixed at launch.
        info.setMiniProgramId("m2");

        GZLMiniAppBasicInfoActivity page =
                Robolectric.buildActivity(GZLMiniAppBasicInfoActivity.class, started).setup().get();
        assertEquals("m2", ((TextView) page.findViewById(IdRes4.basicInfoAppId)).getText().toString());
    }

    /** With immersive mode off, the page's white status bar gets dark icons, as in immersive mode. */
    @Test
    public void whiteStatusBarGetsDarkIconsWhenImmersiveIsOff() {
        // commit writes the switch synchronously, so it is stored before the page is created and
        // reads it. The page itself is built with no launch intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0)
                .edit().putBoolean("is_immersive_disabled", true).commit();
        GZLMiniAppBasicInfoActivity page =
                Robolectric.buildActivity(GZLMiniAppBasicInfoActivity.class).setup().get();
        assertEquals(Color.WHITE, page.getWindow().getStatusBarColor());
        // A light status bar appearance means dark icons drawn on the bar.
        assertTrue(WindowCompat.getInsetsController(page.getWindow(), page.getWindow().getDecorView())
                .isAppearanceLightStatusBars());
    }
}
