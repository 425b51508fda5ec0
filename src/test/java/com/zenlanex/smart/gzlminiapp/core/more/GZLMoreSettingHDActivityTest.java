/*
 * Registers a mini app with a name and the contained large-screen mode, then opens the
 * large-screen settings page with only that app's id. The page must find the app in the
 * process-wide manager, take its title from the app's name, and place its layout inside a
 * pad-style wrapper. The wrapper's first child gets a width derived from the screen height. The
 * After step empties the manager's map through reflection so the registered app does not stay open
 * for later tests.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanex.smart.gzlminiapp.R;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.AppJsonConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.LargeScreenDisplayMode;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.pad.PadStyleWrapperView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GZLMoreSettingHDActivityTest {

    @After
    public void closeOpenedApps() throws Exception {
        Field apps = GZLMiniAppManager.class.getDeclaredField("miniApps");
        apps.setAccessible(true);
        ((Map<?, ?>) apps.get(GZLMiniAppManager.getInstance())).clear();
    }

    /** The large-screen settings page names the open mini app and sits in a column as wide as its contained mode gives. */
    @Test
    public void largeScreenPageShowsTheAppInItsContainedColumn() {
        MiniApp app = new MiniApp("hd1", null);
        MiniAppInfo info = new MiniAppInfo();
        info.setMiniProgramName("Garden");
        app.setMiniAppInfo(info);
        AppJsonConfig config = new AppJsonConfig();
        config.setLargeScreenDisplayMode(LargeScreenDisplayMode.CONTAINED);
        app.setAppConfig(config);
        // The intent carries only the id; this registration is what gives the page access to the
        // name and the display mode.
        GZLMiniAppManager.getInstance().putMiniApp("hd1", null, app);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GZLMoreSettingHDActivity.class)
                .putExtra(GZLMoreSettingActivity.KEY_MINI_APP_ID, "hd1");
        GZLMoreSettingHDActivity page = Robolectric.buildActivity(GZLMoreSettingHDActivity.class, intent).setup().get();

        assertEquals("Garden", ((TextView) page.findViewById(R.id.moreSettingTitle)).getText().toString());
        // The first child of the platform content frame must be the wrapper, so the page's layout
        // sits inside it rather than directly in the frame.
        View wrapper = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(wrapper instanceof PadStyleWrapperView);
        int screenHeight = page.getResources().getDisplayMetrics().heightPixels;
        // Contained mode sizes the column to nine sixteenths of the screen height, using integer
        // division. For a 1600 pixel tall screen, 1600 * 9 / 16 = 900 pixels.
        assertEquals(screenHeight * 9 / 16, ((ViewGroup) wrapper).getChildAt(0).getLayoutParams().width);
    }
}
