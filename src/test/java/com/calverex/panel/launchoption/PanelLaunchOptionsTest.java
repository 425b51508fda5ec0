package com.calverex.panel.launchoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.UiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import unnamed.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
public class PanelLaunchOptionsTest {

    @Test
    public void launchOptionsForAnUncachedDeviceAndForAUiPackage() {
        AbsPanelLaunchOptionService service = (AbsPanelLaunchOptionService)
                ServiceLocator.getService(AbsPanelLaunchOptionService.class.getName());

        Bundle launch = new Bundle();
        launch.putString("devId", "panel-test-missing");
        Bundle options = service.buildLaunchOptions(launch);
        assertTrue(options.getBoolean("panel_device_is_null"));
        assertEquals(TimeZone.getDefault().getID(), options.getString("timezoneId"));
        for (String key : new String[] {"t", "networkType", "appKey", "homeId", "roomId"}) {
            assertTrue(key, options.containsKey(key));
        }
        assertFalse(options.containsKey("isTab"));

        UiInfo ui = new UiInfo();
        ui.setUi("abc_1");
        ui.setPhase("release");
        Bundle uiLaunch = new Bundle();
        uiLaunch.putSerializable("uiInfo", ui);
        uiLaunch.putBoolean("isTab", true);
        options = service.buildLaunchOptions(uiLaunch);
        assertEquals("abc", options.getString("uiId"));
        assertEquals("release", options.getString("uiPhase"));
        assertFalse(options.getBoolean("panel_device_is_null"));
        assertTrue(options.getBoolean("isTab"));
    }
}
