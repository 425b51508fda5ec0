/*
 * Tears down keep-alive state for one device or for all devices, and passes association-page
 * results to callbacks registered per device id. Device states are changed under lock, while the
 * address cache, pending associations and callbacks live in concurrent maps. cleanupDevice clears
 * local state first and then disassociates each address it collected through cleanupAddress.
 * cleanupAll wipes local maps, preferences and associationStore before asking bleManager for every
 * system-associated address and then stopping observation of each one and disassociating it.
 * System-side steps are skipped whenever isAssociationAvailable returns false.
 */
package com.calverex.smart.cdm.keepalive;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmAssociationPageResultCallback;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStore;

final class CdmKeepAliveManager {

    private static final String TAG = "ThingCdmKeepAlive";

    @NonNull
    private final Object lock = new Object();

    @NonNull
    private final Map<String, AssociationState> deviceStates = new ConcurrentHashMap<>();

    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();

    @NonNull
    private final ConcurrentMap<String, PendingAssociation> pendingAssociations = new ConcurrentHashMap<>();

    @NonNull
    private final ConcurrentMap<String, ThingCdmAssociationPageResultCallback> associationCallbacks = new ConcurrentHashMap<>();

    @NonNull
    private final CdmBleManager bleManager;

    @NonNull
    private final SharedPreferences preferences;

    @NonNull
    private final AssociationStore associationStore;

    void cleanupDevice(@NonNull String devId) {
        L.i(TAG, "cleanup enter, devId=" + devId);

        // Devices known to associationStore are handled entirely by cleanupByManufacturerData, so
        // none of the steps below run for them.
        if (associationStore.find(devId) != null) {
            cleanupByManufacturerData(devId);
            return;
        }

        DeviceRecord entry = createEntryById(devId);

        // Collect every known address of the device, keeping insertion order and dropping duplicates
        LinkedHashSet<String> addressesToClean = new LinkedHashSet<>();
        // Addresses come from the entry, the stored value and the removed state; if all three are
        // the same MAC the set keeps one copy, so it is disassociated only once.
        addIfNotEmpty(addressesToClean, entry == null ? null : entry.mac);
        addIfNotEmpty(addressesToClean, getStoredMac(devId));

        synchronized (lock) {
            // Removal and release happen under the same lock that cleanupAll holds while it clears
            // every state.
            AssociationState state = deviceStates.remove(devId);
            if (state != null) {
                addIfNotEmpty(addressesToClean, state.mac);
                releaseEntry(state);

                state.observing = false;
                state.present = false;
                state.connected = false;
            }
        }

        // Runs only after getStoredMac has already been read into the set above.
        clearDeviceMac(devId);

        PendingAssociation pending = pendingAssociations.remove(devId);
        if (pending != null) {
            L.i(TAG, "cleanup dispose pending association, devId=" + devId);
            pending.dispose("cleanup");
        }

        // On this early return the local state and pending association are already gone; only
        // system disassociation is skipped.
        if (addressesToClean.isEmpty() || !isAssociationAvailable()) {
            L.i(TAG, "cleanup done early, devId=" + devId
                    + ", addressesToClean=" + addressesToClean.size()
                    + ", associationAvailable=" + isAssociationAvailable());
            return;
        }

        L.i(TAG, "cleanup disassociate begin, devId=" + devId + ", addressCount=" + addressesToClean.size());

        Iterator<String> iterator = addressesToClean.iterator();
        while (iterator.hasNext()) {
            cleanupAddress(iterator.next(), devId, "cleanup");
        }

        L.i(TAG, "cleanup done, devId=" + devId);
    }

    void cleanupAll() {
        L.i(TAG, "cleanupAll enter, pendingCount=" + pendingAssociations.size()
                + ", ownerStatesCount=" + deviceStates.size()
                + ", observingOwnerByMacCount=" + deviceMacCache.size());

        // The copy is taken before clear so disposal walks a fixed list, and anything added to the
        // map after clear is not disposed here.
        List<PendingAssociation> pendings = new ArrayList<>(pendingAssociations.values());

        pendingAssociations.clear();
        for (PendingAssociation p : pendings) {
            p.dispose("cleanup_all");
        }

        if (!pendings.isEmpty()) {
            L.i(TAG, "cleanupAll disposed pendings=" + pendings.size());
        }

        synchronized (lock) {
            for (AssociationState state : deviceStates.values()) {
                releaseEntry(state);
            }
            deviceStates.clear();
            deviceMacCache.clear();
        }

        // apply writes the cleared preferences in the background without blocking this call.
        preferences.edit().clear().apply();

        // A failure here is swallowed so that associationStore and system cleanup still run.
        try {
            unregisterBleKeepAlive("__cleanupAll__");
        } catch (Exception ignored) {
        }

        associationStore.clear();

        L.i(TAG, "cleanupAll local state cleared");

        if (!isAssociationAvailable()) {
            L.i(TAG, "cleanupAll skip system cleanup: association unavailable");
            return;
        }

        List<String> systemMacs;
        try {
            // If this fails, local state stays cleared but no system association is touched.
            systemMacs = bleManager.getAssociatedDeviceAddresses();
        } catch (Exception e) {
            L.e(TAG, "cleanupAll getAssociatedDeviceAddresses failed", e);
            return;
        }

        int stopObservingCount = 0;
        int disassociateCount = 0;

        for (String mac : systemMacs) {
            if (TextUtils.isEmpty(mac)) {
                continue;
            }

            try {
                // Stopping observation and disassociating sit in separate try blocks, so a failure
                // in one still lets the other be tried; each counter grows only after its call
                // returns normally.
                if (isCdmAvailable()) {
                    bleManager.stopObservingDevice(mac);
                    stopObservingCount++;
                }
            } catch (Exception e) {
                L.e(TAG, "cleanupAll stopObservingDevice failed, mac=" + mac, e);
            }

            try {
                // Disassociation is only attempted on Android O (API 26) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    bleManager.disassociate(mac);
                    disassociateCount++;
                }
            } catch (Exception e) {
                L.e(TAG, "cleanupAll disassociate failed, mac=" + mac, e);
            }
        }

        L.i(TAG, "cleanupAll done, systemAssociated=" + systemMacs.size()
                + ", stopObserving=" + stopObservingCount
                + ", disassociated=" + disassociateCount);
    }

    void notifyAssociationResult(@Nullable String devId, boolean success) {
        if (TextUtils.isEmpty(devId)) {
            return;
        }

        // remove makes the callback one-shot: a second result for the same devId finds nothing and
        // returns, and a null or empty devId was already ignored above.
        ThingCdmAssociationPageResultCallback callback = associationCallbacks.remove(devId);
        if (callback == null) {
            return;
        }

        callback.onResult(success);
    }
}
