/*
 * Stops keeping a companion-device (CDM) association alive and cancels pending associations, keyed
 * by devId. The entry point stopKeepConnection resolves the device, checks that CDM is available,
 * and sends every strategy except CDM_BY_MAC to the manufacturer-data path. For MAC-based devices,
 * it checks the association and ownership under lock, calls the BLE manager outside the lock, then
 * locks again to mark the device record released. The shared state is deviceMacCache, holding MAC
 * to owning devId, and pendingAssociations, holding devId to an in-flight request.
 */
package com.calverex.smart.cdm.keepalive;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStrategy;

final class CdmKeepAliveManager {
    private static final CdmKeepAliveManager instance;
    @NonNull
    private final Object lock = new Object();
    /** MAC (without colons) to the devId that currently owns it. */
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, PendingAssociation> pendingAssociations = new ConcurrentHashMap<>();
    @NonNull
    private final CdmBleManager bleManager;

    @RequiresApi
    void stopKeepConnection(@NonNull String devId, @NonNull final ThingCdmActionCallback callback) {
        L.i("ThingCdmKeepAlive", "stopKeepConnection enter, devId=" + devId);
        final AssociationInfo supportedDevice = resolveSupportedDevice(devId, callback);
        if (supportedDevice == null) {
            L.e("ThingCdmKeepAlive", "stopKeepConnection abort: device resolve / support check failed, devId=" + devId);
            return;
        }
        if (!isCdmAvailable()) {
            L.e("ThingCdmKeepAlive", "stopKeepConnection abort: observing unavailable, devId=" + devId);
            callback.onError("UNAVAILABLE", "CDM observing is unavailable on this device");
            return;
        }

        // 策略分流：非 CDM_BY_MAC 走 MFD 路径
        AssociationStrategy strategy = resolveStrategy(supportedDevice.bleBean);
        if (strategy != AssociationStrategy.CDM_BY_MAC) {
            L.i("ThingCdmKeepAlive", "stopKeepConnection route to MFD path, devId=" + devId + ", strategy=" + strategy);
            stopByManufacturerData(devId, strategy, callback);
            return;
        }

        final String mac = supportedDevice.macNoColon;
        String previousAddress;
        // The association check and the ownership decision share one lock, so concurrent calls see
        // a consistent record and MAC owner.
        synchronized (lock) {
            DeviceRecord entry = getOrCreateDeviceState(devId);
            previousAddress = rebindDevice(entry, supportedDevice);
            if (!bleManager.isDeviceAssociated(mac)) {
                cleanupAddressIfEnabled(previousAddress, devId, "stop_keep_connection_unassociated");
                L.e("ThingCdmKeepAlive", "stopKeepConnection abort: system reports not associated, devId=" + devId + ", mac=" + mac);
                checkAssociationRevoked(entry, callback);
                return;
            }
            String ownerDevId = deviceMacCache.get(mac);
            // 只有当前确实持有该 MAC 所有权的设备，才允许执行停止保持连接。
            if (!entry.associated && !TextUtils.equals(ownerDevId, devId)) {
                entry.released = true;
                entry.done = false;
                cleanupAddressIfEnabled(previousAddress, devId, "stop_keep_connection_not_owner");
                L.i("ThingCdmKeepAlive", "stopKeepConnection no-op: ownership not held, devId=" + devId + ", currentOwner=" + ownerDevId + ", mac=" + mac);
                callback.onSuccess();
                return;
            }
        }
        cleanupAddressIfEnabled(previousAddress, devId, "stop_keep_connection_prepare");
        // This runs outside the lock, so the system call does not block other threads waiting on
        // lock.
        bleManager.stopObservingDevice(mac);
        synchronized (lock) {
            // The record is fetched and rebound again because other threads may have changed it
            // while the lock was released.
            DeviceRecord releaseEntry = getOrCreateDeviceState(devId);
            rebindDevice(releaseEntry, supportedDevice);
            releaseEntry(releaseEntry);
            releaseEntry.released = true;
            releaseEntry.done = false;
        }
        L.i("ThingCdmKeepAlive", "stopKeepConnection success, devId=" + devId + ", mac=" + mac);
        callback.onSuccess();
    }

    boolean cancelPendingAssociation(@NonNull String devId) {
        // An atomic remove means that when two cancels for the same devId race, only one of them
        // sees the pending entry.
        PendingAssociation pending = pendingAssociations.remove(devId);
        if (pending == null) {
            L.i("ThingCdmKeepAlive", "cancelPendingAssociation no-op: no pending, devId=" + devId);
            return false;
        }
        L.i("ThingCdmKeepAlive", "cancelPendingAssociation by caller, devId=" + devId);
        boolean cancelled = pending.tempManager.cancelPendingAssociation("cancel_by_caller");
        // Finishing the association and the CANCELLED error happen whether or not the temporary
        // manager reported a cancellation; only the return value reflects it.
        finishPendingAssociation(devId, pending, false, false);
        pending.callback.onError("CANCELLED", "Association cancelled by caller");
        return cancelled;
    }
}
