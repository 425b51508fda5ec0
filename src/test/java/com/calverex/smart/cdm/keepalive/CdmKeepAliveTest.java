package com.calverex.smart.cdm.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.companion.AssociationInfo;
import android.companion.CompanionDeviceManager;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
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
import org.robolectric.shadows.ShadowCompanionDeviceManager;

import unnamed.AssociationStatus;

@RunWith(RobolectricTestRunner.class)
public class CdmKeepAliveTest {

    @Test
    public void associatedDeviceIsKeptWhileInRange() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP, true);
        ProductBean product = new ProductBean();
        product.setCategory("sos");
        DeviceBean device = new DeviceBean();
        device.setDevId("cdm1");
        device.setMac("aa-bb-cc-dd-ee-01");
        device.setSingleBle(true);
        device.setProductBean(product);
        HomeBean home = new HomeBean();
        home.setHomeId(81);
        home.setDeviceList(Collections.singletonList(device));
        ThingHomeSdk.getDataInstance().putHome(home);
        CompanionDeviceManager cdm = app.getSystemService(CompanionDeviceManager.class);
        ShadowCompanionDeviceManager systemCdm = shadowOf(cdm);
        List<String> answers = new ArrayList<>();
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
        ThingCdmKeepAlive.requestAssociation(activity, "cdm1", callback);
        assertEquals(List.of("ASSOCIATION_IN_PROGRESS"), answers);
        systemCdm.addAssociation("AA:BB:CC:DD:EE:01");
        AssociationInfo association = cdm.getMyAssociations().get(0);
        systemCdm.getLastAssociationCallback().onAssociationCreated(association);
        assertEquals(List.of("ASSOCIATION_IN_PROGRESS", "ok"), answers);

        // keep the connection: the system observes the device's presence
        ThingCdmKeepAlive.startKeepConnection("cdm1", callback);
        assertEquals("AA:BB:CC:DD:EE:01", systemCdm.getLastObservingDevicePresenceDeviceAddress());
        assertEquals(AssociationStatus.OBSERVING, ThingCdmKeepAlive.getAssociationState(device));

        // it comes into range: reconnected; it leaves: the reconnect is dropped
        ThingBlePluginStandIn ble = (ThingBlePluginStandIn) PluginManager.service(IThingBlePlugin.class);
        ThingCdmPresenceService presence = Robolectric.buildService(ThingCdmPresenceService.class).create().get();
        presence.onDeviceAppeared(association);
        BleConnectBuilder reconnect = ble.connectRequests.get(ble.connectRequests.size() - 1);
        assertEquals("cdm1", reconnect.getDevId());
        assertEquals(BleConnectBuilder.Level.FORCE, reconnect.getLevel());
        assertTrue(ble.online.contains("cdm1"));
        presence.onDeviceDisappeared(association);
        assertFalse(ble.online.contains("cdm1"));
    }
}
