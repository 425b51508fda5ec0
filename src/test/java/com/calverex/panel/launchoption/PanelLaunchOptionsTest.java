/*
 * Gets the panel launch-option service from the service locator and checks the bundle it builds
 * from launch extras. For a device id not in the home cache, it flags the device as missing but
 * still fills the time zone, t, network type, app key, home and room keys. A uiInfo extra yields a
 * ui id and phase, and isTab passes through. For a Bluetooth device in a cached home, it copies
 * product, online state, network type, home and room ids, and the home's admin flag and role.
 */
package com.calverex.panel.launchoption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.UiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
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
        // No cached device has this id, so only the launch extras are available to the service.
        Bundle options = service.buildLaunchOptions(launch);
        assertTrue(options.getBoolean("panel_device_is_null"));
        assertEquals(TimeZone.getDefault().getID(), options.getString("timezoneId"));
        for (String key : new String[] {"t", "networkType", "appKey", "homeId", "roomId"}) {
            assertTrue(key, options.containsKey(key));
        }
        // isTab appears only when the launch extras carry it.
        assertFalse(options.containsKey("isTab"));

        UiInfo ui = new UiInfo();
        ui.setUi("abc_1");
        ui.setPhase("release");
        Bundle uiLaunch = new Bundle();
        uiLaunch.putSerializable("uiInfo", ui);
        uiLaunch.putBoolean("isTab", true);
        options = service.buildLaunchOptions(uiLaunch);
        // The ui value "abc_1" is expected to give uiId "abc".
        assertEquals("abc", options.getString("uiId"));
        assertEquals("release", options.getString("uiPhase"));
        // A uiInfo launch without devId is not reported as a missing device.
        assertFalse(options.getBoolean("panel_device_is_null"));
        assertTrue(options.getBoolean("isTab"));
    }

    @Test
    public void aCachedBluetoothDeviceIsOpenedWithItsHomeRoomAndRole() {
        DeviceBean device = new DeviceBean();
        device.setDevId("panel-ble-1");
        device.setProductId("p7");
        device.setName("Lamp");
        device.setIsOnline(true);
        device.setBluetooth(true);
        RoomBean room = new RoomBean();
        room.setRoomId(31L);
        // The room's device id list is the only link between this device and its room, and roomId
        // 31 is expected back.
        room.setDevIds(new ArrayList<>(Collections.singletonList("panel-ble-1")));
        HomeBean home = new HomeBean();
        home.setHomeId(8801L);
        home.setAdmin(true);
        home.setRole(2);
        home.setDeviceList(new ArrayList<>(Collections.singletonList(device)));
        home.setRooms(new ArrayList<>(Collections.singletonList(room)));
        // Caching the home lets the service find the device, its home and its room by id.
        ThingHomeSdk.getDataInstance().putHome(home);

        Bundle launch = new Bundle();
        launch.putString("devId", "panel-ble-1");
        Bundle options = ((AbsPanelLaunchOptionService) ServiceLocator.getService(
                AbsPanelLaunchOptionService.class.getName())).buildLaunchOptions(launch);
        assertFalse(options.getBoolean("panel_device_is_null"));
        assertEquals("p7", options.getString("productId"));
        assertTrue(options.getBoolean("isOnline"));
        // With no group involved, groupId comes back as 0.
        assertEquals(0L, options.getLong("groupId"));
        // A device set as Bluetooth is reported with network type "BLE".
        assertEquals("BLE", options.getString("networkType"));
        // Home and room ids are stored as doubles, so they are read with getDouble.
        assertEquals(8801.0, options.getDouble("homeId"), 0.0);
        assertEquals(31.0, options.getDouble("roomId"), 0.0);
        assertTrue(options.getBoolean("isAdmin"));
        assertEquals(2, options.getInt("role"));
    }
}
