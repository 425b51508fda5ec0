/*
 * One long test walks ThingCdmKeepAlive through association and keep-alive against Robolectric's
 * CompanionDeviceManager shadow. requestAssociation answers a repeat request with
 * ASSOCIATION_IN_PROGRESS and answers "ok" once the system reports the association.
 * startKeepConnection then has the system observe the device's presence, and
 * ThingCdmPresenceService forces a BLE reconnect when the device appears and takes it out of the
 * online set when it leaves. A second device is kept by a background LE scan whose results reach
 * ThingBleKeepAliveReceiver through its pending intent; with Bluetooth off, starting that
 * keep-alive answers UNAVAILABLE. Last, both openAssociationListPage calls deliver false by the
 * time the opened page has closed.
 */
package com.calverex.smart.cdm.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.cdm.keepalive.blekeepalive.ThingBleKeepAliveReceiver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.ThingBlePluginStandIn;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCompanionDeviceManager;

import unnamed.AssociationStatus;

@RunWith(RobolectricTestRunner.class)
public class CdmKeepAliveTest {

    @Test
    public void associatedDeviceIsKeptWhileInRange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager reports companion-device setup support before any association call
        // is made.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true);
        ProductBean product = new ProductBean();
        product.setCategory("sos");
        DeviceBean device = new DeviceBean();
        device.setDevId("cdm1");
        // The MAC is stored lowercase with dashes; the association and the observed address later
        // use AA:BB:CC:DD:EE:01, the same digits in uppercase with colons.
        device.setMac("aa-bb-cc-dd-ee-01");
        device.setSingleBle(true);
        device.setProductBean(product);
        HomeBean home = new HomeBean();
        home.setHomeId(81);
        home.setDeviceList(Collections.singletonList(device));
        // Later calls pass only the devId "cdm1", so the device and its MAC are made known through
        // this home's device list.
        ThingHomeSdk.getDataInstance().putHome(home);
        CompanionDeviceManager cdm = app.getSystemService(CompanionDeviceManager.class);
        ShadowCompanionDeviceManager systemCdm = shadowOf(cdm);
        List<String> answers = new ArrayList<>();
        // Records "ok" for each success and the code for each error, in order, so one list shows
        // every answer and its sequence.
        ThingCdmActionCallback callback = new ThingCdmActionCallback() {
            @Override
            public void onSuccess() {
                answers.add("ok");
            }

            @Override
            public void onError(@NonNull String code, @NonNull String message) {
                answers.add(code);
            }
        };

        // associate by MAC: the user picks the device in the system's chooser
        assertEquals(AssociationStatus.NOT_ASSOCIATED, ThingCdmKeepAlive.getAssociationState(device));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThingCdmKeepAlive.requestAssociation(activity, "cdm1", callback);
        // The second request arrives while the first still waits for the system chooser. Only it
        // is answered, with ASSOCIATION_IN_PROGRESS, and the first stays unanswered until the
        // association exists.
        ThingCdmKeepAlive.requestAssociation(activity, "cdm1", callback);
        assertEquals(List.of("ASSOCIATION_IN_PROGRESS"), answers);
        systemCdm.addAssociation("AA:BB:CC:DD:EE:01");
        AssociationInfo association = cdm.getMyAssociations().get(0);
        // addAssociation only adds the record to the shadow; the success reaches the caller when
        // the callback the code handed to the manager is invoked with it.
        systemCdm.getLastAssociationCallback().onAssociationCreated(association);
        assertEquals(List.of("ASSOCIATION_IN_PROGRESS", "ok"), answers);

        // keep the connection: the system observes the device's presence
        ThingCdmKeepAlive.startKeepConnection("cdm1", callback);
        // The system is asked to observe presence under the uppercase, colon-separated address.
        assertEquals("AA:BB:CC:DD:EE:01", systemCdm.getLastObservingDevicePresenceDeviceAddress());
        assertEquals(AssociationStatus.OBSERVING, ThingCdmKeepAlive.getAssociationState(device));

        // it comes into range: reconnected; it leaves: the reconnect is dropped
        ThingBlePluginStandIn ble = (ThingBlePluginStandIn) PluginManager.service(IThingBlePlugin.class);
        // The presence service is built directly and handed the association, as the system would
        // do on a presence change.
        ThingCdmPresenceService presence = Robolectric.buildService(ThingCdmPresenceService.class).create().get();
        presence.onDeviceAppeared(association);
        // Only the newest request is checked, since earlier steps may have made others.
        BleConnectBuilder reconnect = ble.connectRequests.get(ble.connectRequests.size() - 1);
        assertEquals("cdm1", reconnect.getDevId());
        assertEquals(BleConnectBuilder.Level.FORCE, reconnect.getLevel());
        assertTrue(ble.online.contains("cdm1"));
        presence.onDeviceDisappeared(association);
        assertFalse(ble.online.contains("cdm1"));

        // a device whose MAC can't be relied on is associated by its advertised product MAC and kept
        // by a background scan (one test: the manager is built once, on the first app's context)
        answers.clear();
        ProductBean fdq = new ProductBean();
        fdq.setCategory("fdq");
        DeviceBean scanned = new DeviceBean();
        scanned.setDevId("cdm2");
        // This MAC is already in uppercase colon form, so the association below uses it unchanged.
        scanned.setMac("11:22:33:44:55:66");
        scanned.setBluetooth(true);
        scanned.setProductBean(fdq);
        // putHome is called again because the device list changed, keeping cdm1 alongside the new
        // cdm2.
        home.setDeviceList(List.of(device, scanned));
        ThingHomeSdk.getDataInstance().putHome(home);
        // Bluetooth is turned on because cdm2's keep-alive runs an LE scan; the Bluetooth-off step
        // later shows it cannot start otherwise.
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        ThingCdmKeepAlive.requestAssociation(activity, "cdm2", callback);
        systemCdm.addAssociation("11:22:33:44:55:66");
        systemCdm.getLastAssociationCallback().onAssociationCreated(cdm.getMyAssociations().get(1));
        ThingCdmKeepAlive.startKeepConnection("cdm2", callback);
        // Two answers: one for the association and one for starting the keep-alive.
        assertEquals(List.of("ok", "ok"), answers);
        BluetoothLeScanner scanner = app.getSystemService(BluetoothManager.class).getAdapter().getBluetoothLeScanner();
        // Keeping cdm2 starts exactly one scan on the adapter's LE scanner.
        assertEquals(1, shadowOf(scanner).getActiveScans().size());

        // The result carries no BluetoothDevice, so the match to cdm2 can only come from the raw
        // scan record. It is placed under EXTRA_LIST_SCAN_RESULT, the extra the system uses for
        // scans reported through a PendingIntent.
        Intent found = new Intent().putParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT,
                new ArrayList<>(List.of(new ScanResult(null, ScanRecord.parseFromBytes(
                        new byte[] {9, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66}), -50, 0))));
        // send fills the pending intent in with the extras of found, so ThingBleKeepAliveReceiver
        // gets the scan list.
        ThingBleKeepAliveReceiver.createPendingIntent(app).send(app, 0, found);
        // Idling the main looper delivers the broadcast and any reconnect it starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cdm2", ble.connectRequests.get(ble.connectRequests.size() - 1).getDevId());
        ThingCdmKeepAlive.stopKeepConnection("cdm2", callback);
        // Stopping cdm2's keep-alive ends its scan, leaving none active.
        assertTrue(shadowOf(scanner).getActiveScans().isEmpty());

        // with Bluetooth off the background scan can't start, and the caller is told so
        answers.clear();
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        ThingCdmKeepAlive.startKeepConnection("cdm2", callback);
        // Only the error is answered; no "ok" follows it.
        assertEquals(List.of("UNAVAILABLE"), answers);

        // the page of devices still to associate answers its opener when it closes
        List<Boolean> pageResults = new ArrayList<>();
        // Called for home 0 and then home 81; the first page intent started is the one taken below
        // and opened.
        ThingCdmKeepAlive.openAssociationListPage(activity, 0, pageResults::add);
        ThingCdmKeepAlive.openAssociationListPage(activity, 81, pageResults::add);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThingCdmAssociationListActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<ThingCdmAssociationListActivity> list =
                Robolectric.buildActivity(ThingCdmAssociationListActivity.class, page).setup();
        list.get().finish();
        // The answers are read only after the page is finished and destroyed, and both callbacks
        // have received false.
        list.destroy();
        assertEquals(List.of(false, false), pageResults);
    }
}
