/*
 * Tests CdmWifiConnector's callback sequence when permissions are missing, when the requested
 * network becomes available and after release. It also tests that CdmWifiDeviceStorage keeps
 * access points by BSSID across instances. The callback records each event as a short string so
 * sequences compare as lists. The main looper is idled before every check so callbacks posted
 * there have arrived.
 */
package com.calverex.smart.android.common.cdmwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.calverex.smart.android.common.cdmwifi.callback.ICdmWifiConnectCallback;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;
import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType;
import com.calverex.smart.android.common.cdmwifi.request.CdmWifiConnectRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(RobolectricTestRunner.class)
public class CdmWifiTest {

    private final List<String> events = new ArrayList<>();
    private final ICdmWifiConnectCallback callback = new ICdmWifiConnectCallback() {
        @Override
        public void onConnecting(String ssid) {
            events.add("connecting " + ssid);
        }

        @Override
        public void onConnectSuccess(Network network, String ssid, String bssid) {
            events.add("success " + ssid);
        }

        @Override
        public void onConnectFailed(CdmWifiError error, String message) {
            events.add("failed " + error);
        }
    };

    @Test
    public void connectsLocallyOrReportsWhyNot() {
        Application app = RuntimeEnvironment.getApplication();
        CdmWifiConnectRequest request = new CdmWifiConnectRequest("Home", "secret12", CdmWifiSecurityType.WPA2_PSK);

        // Without any Wi-Fi permission granted the connector reports PERMISSION_DENIED and nothing
        // else.
        new CdmWifiConnector(app).connect(request, callback);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed PERMISSION_DENIED"), events);

        events.clear();
        // With the permissions granted and Wi-Fi on, a fresh connector is used for the successful
        // path.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.NEARBY_WIFI_DEVICES);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        CdmWifiConnector connector = new CdmWifiConnector(app);
        connector.connect(request, callback);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No real network comes up, so the test calls onAvailable with network 7 on every callback
        // registered with ConnectivityManager.
        for (ConnectivityManager.NetworkCallback cb : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(ShadowNetwork.newInstance(7));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("connecting Home", "success Home"), events);
        // The SSID of the successful request is kept until release.
        assertEquals("Home", connector.getConnectedSsid());

        events.clear();
        connector.release();
        // After release a connect fails with RELEASED and the kept SSID is cleared.
        connector.connect(request, callback);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed RELEASED"), events);
        assertNull(connector.getConnectedSsid());
    }

    @Test
    public void storeKeepsAccessPointByBssid() {
        CdmWifiDeviceStorage storage = new CdmWifiDeviceStorage();
        storage.saveDevice("aa:bb:cc:00:11:22", "Home", CdmWifiSecurityType.WPA2_PSK, 2412);
        // The save is flushed before a second instance reads it; lookups then succeed whatever the
        // case of the BSSID letters.
        storage.flush();
        CdmWifiDeviceStorage reopened = new CdmWifiDeviceStorage();
        assertEquals(2412, reopened.getFrequency("AA:BB:CC:00:11:22"));
        assertEquals(CdmWifiSecurityType.WPA2_PSK, reopened.getSecurityType("aa:bb:cc:00:11:22"));
    }
}
