/*
 * The service the system binds while a device that the CDM keep-alive observes
 * (CdmBleManager.startObservingDevice) is in range: it tells the keep-alive manager when the
 * device appears (it is reconnected) and when it disappears.
 */
package com.calverex.smart.cdm.keepalive;

import android.companion.AssociationInfo;
import android.companion.CompanionDeviceService;

import androidx.annotation.NonNull;

public class ThingCdmPresenceService extends CompanionDeviceService {
    @Override
    @SuppressWarnings("deprecation")
    public void onDeviceAppeared(@NonNull String address) {
        CdmKeepAliveManager.getInstance().onDevicePresence(address, -1, true);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onDeviceDisappeared(@NonNull String address) {
        CdmKeepAliveManager.getInstance().onDevicePresence(address, -1, false);
    }

    @Override
    public void onDeviceAppeared(@NonNull AssociationInfo info) {
        CdmKeepAliveManager.getInstance().onDevicePresence(addressOf(info), info.getId(), true);
    }

    @Override
    public void onDeviceDisappeared(@NonNull AssociationInfo info) {
        CdmKeepAliveManager.getInstance().onDevicePresence(addressOf(info), info.getId(), false);
    }

    private static String addressOf(@NonNull AssociationInfo info) {
        return info.getDeviceMacAddress() == null ? null : info.getDeviceMacAddress().toString();
    }
}
