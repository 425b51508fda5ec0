/*
 * Keeps per-device CDM keepalive state keyed by devId and a mac-to-devId map naming which device
 * owns each BLE address. A request is first resolved into a supported entry; its state is then
 * rebound to the entry's mac, bound as that address's owner, and later released. Addresses a
 * device leaves behind are cleaned up by stopping observation and disassociating through the BLE
 * manager, with each failure logged rather than thrown.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.PendingIntent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleOperationResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.cdm.keepalive.api.ThingCdmAssociationPageResultCallback;
import com.calverex.smart.cdm.keepalive.blekeepalive.ThingBleKeepAliveReceiver;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStore;
import unnamed.AssociationStrategy;
import unnamed.DeviceCategoryUtil;

final class CdmKeepAliveManager {

    @NonNull
    private final CdmBleManager bleManager;
    @NonNull
    private final AssociationStore associationStore;
    @NonNull
    private final Map<String, AssociationState> deviceStates = new ConcurrentHashMap<>();
    // mac -> devId of the device currently owning that address
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, PendingAssociation> pendingAssociations = new ConcurrentHashMap<>();
    @NonNull
    private final ConcurrentMap<String, ThingCdmAssociationPageResultCallback> associationCallbacks =
        new ConcurrentHashMap<>();

    @Nullable
    private AssociationInfo2 resolveSupportedDevice(
        @Nullable String devId,
        @NonNull ThingCdmActionCallback callback
    ) {
        // Every failure is reported through the callback and yields null, so callers must check
        // for null and must not report the error again.
        AssociationInfo2 entry = createEntryById(devId);
        if (entry == null) {
            L.e("ThingCdmKeepAlive", "resolveSupportedActionDevice fail: INVALID_DEVICE, devId=" + devId);
            callback.onError("INVALID_DEVICE", "Unable to resolve device for CDM keepalive");
            return null;
        }
        // The mac presence and category support are logged only to help tell which condition
        // failed.
        if (!isValidRequest(entry)) {
            L.e("ThingCdmKeepAlive", "resolveSupportedActionDevice fail: UNSUPPORTED, devId=" + devId
                + ", hasMac=" + !TextUtils.isEmpty(entry.mac)
                + ", categorySupported=" + DeviceCategoryUtil.isSpecialCategory(entry.category));
            callback.onError("UNSUPPORTED", "CDM keepalive is unsupported for this device");
            return null;
        }
        return entry;
    }

    @Nullable
    private CdmBleOperationResult onOperationResult(
        @NonNull String currentMac,
        int result,
        @Nullable String devId,
        @NonNull AssociationStrategy strategy
    ) {
        // Only the CDM_MFD_SCAN strategy registers a UUID keepalive; the result code is not read,
        // and null is returned on every path.
        if (strategy == AssociationStrategy.CDM_MFD_SCAN) {
            registerBleKeepAliveByUuid(currentMac, devId);
        }
        return null;
    }

    private void addIfNotEmpty(@NonNull LinkedHashSet<String> values, @Nullable String value) {
        if (!TextUtils.isEmpty(value)) {
            values.add(value);
        }
    }

    /**
     * Moves the state to the entry's mac; returns the previous mac when it changed, else null.
     */
    @Nullable
    private String rebindDevice(@NonNull AssociationState state, @NonNull AssociationInfo2 entry) {
        String oldMac = null;
        // Example: state.mac "A" and entry.mac "B" drop A's mapping, reset the flags and return
        // "A". An empty or unchanged mac returns null and keeps the flags.
        if (!TextUtils.isEmpty(state.mac) && !TextUtils.equals(state.mac, entry.mac)) {
            oldMac = state.mac;
            // The two-argument remove deletes the mapping only while it still points at this
            // devId, so an address that another device now owns is left alone.
            deviceMacCache.remove(state.mac, state.devId);
            // These flags described the old address and must not carry over to the new one.
            state.observing = false;
            state.associated = false;
            state.macOwner = false;
            state.retired = false;
        }
        state.mac = entry.mac;
        saveDeviceMac(state.devId, entry.mac);
        return oldMac;
    }

    private void bindEntry(
        @NonNull String entryKey,
        @NonNull String devId,
        @NonNull AssociationState state
    ) {
        // Clears ownership on the stored state for this devId before marking the given state. If
        // both are the same object, the flag still ends true because it is set afterwards.
        AssociationState association = deviceStates.get(devId);
        if (association != null) {
            association.macOwner = false;
        }
        state.macOwner = true;
        state.associated = true;
        state.retired = false;
        // put replaces any earlier owner of this address, so ownership moves to this device.
        deviceMacCache.put(entryKey, state.devId);
    }

    private void unregisterBleKeepAlive(@NonNull String entryKey) {
        try {
            // The keepalive service is called by method name. A false return means it could not be
            // reached. Exceptions are caught, so this never throws, and entryKey is used only in
            // the logs.
            PendingIntent pendingIntent = ThingBleKeepAliveReceiver.getPendingIntent(getContext());
            Object[] args = new Object[]{pendingIntent};
            Class<?>[] parameterTypes = new Class<?>[]{PendingIntent.class};
            if (!invokeBleKeepAlive("unRegisterBleKeepAlive", parameterTypes, args)) {
                L.w("ThingCdmKeepAlive", "unregisterBleKeepAliveByUuid: BleKeepAliveService unreachable, devId="
                    + entryKey);
                return;
            }
            L.i("ThingCdmKeepAlive", "unregisterBleKeepAliveByUuid done, devId=" + entryKey);
        } catch (Exception exception) {
            L.w("ThingCdmKeepAlive", "unregisterBleKeepAliveByUuid failed, devId=" + entryKey, exception);
        }
    }

    private void cleanupAddress(
        @NonNull String address,
        @NonNull String devId,
        @NonNull String reason
    ) {
        // Separate try blocks ensure that a failure to stop observing does not skip
        // disassociation.
        try {
            if (isCdmAvailable()) {
                bleManager.stopObservingDevice(address);
            }
        } catch (Exception exception) {
            L.e(
                "ThingCdmKeepAlive",
                "cleanupAddress stopObservingDevice failed, devId=" + devId
                    + ", reason=" + reason
                    + ", mac=" + address,
                exception
            );
        }
        try {
            // Disassociation runs only on API 26 or later and only for an address that is still
            // associated.
            if (Build.VERSION.SDK_INT >= 26 && bleManager.isDeviceAssociated(address)) {
                bleManager.disassociate(address);
                L.i("ThingCdmKeepAlive", "cleanupAddress disassociated retired, devId=" + devId
                    + ", reason=" + reason
                    + ", mac=" + address);
            }
        } catch (Exception exception) {
            L.e(
                "ThingCdmKeepAlive",
                "cleanupAddress disassociate failed, devId=" + devId
                    + ", reason=" + reason
                    + ", mac=" + address,
                exception
            );
        }
    }

    private void cleanupAddressIfEnabled(
        @Nullable String address,
        @NonNull String devId,
        @NonNull String reason
    ) {
        // Does nothing for an empty address or when association is unavailable.
        if (TextUtils.isEmpty(address) || !isAssociationAvailable()) {
            return;
        }
        cleanupAddress(address, devId, reason);
    }

    private void releaseEntry(@NonNull AssociationState state) {
        // Only ownership is dropped: state.mac and the other flags stay as they are, and the
        // conditional remove spares a mapping that another device has taken over.
        if (!TextUtils.isEmpty(state.mac)) {
            deviceMacCache.remove(state.mac, state.devId);
        }
        state.macOwner = false;
    }
}
