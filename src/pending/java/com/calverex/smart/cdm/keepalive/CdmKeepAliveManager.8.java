/*
 * Starts keepalive observation of a CDM device's address on behalf of a Harmony device id, sharing
 * an address-to-owner map and per-device state between calls. Resolution and the availability
 * check come first. The strategy then picks address observation or the manufacturer-data path.
 * Ownership checks and claims happen under a single lock, but the actual start call runs outside
 * it. State is then fetched and bound again under the lock before the observation is registered.
 */
package com.calverex.smart.cdm.keepalive;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStrategy;

/**
 * Keepalive orchestration: keeps CDM devices connected by observing their presence through
 * {@link com.calverex.smart.android.common.cdmbluetooth.CdmBleManager}.
 */
final class CdmKeepAliveManager {

    @NonNull
    private final CdmBleManager bleManager;

    /**
     * Guards compound check-then-act steps spanning deviceMacCache and per-device state; the
     * concurrent map alone cannot keep those steps atomic.
     */
    @NonNull
    private final Object lock = new Object();

    /**
     * Harmony device id that currently owns the observation of each CDM address (mac).
     */
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();

    /**
     * Resolves the device bean for {@code harmonyDevId}, checks CDM support and availability,
     * then starts observing via {@link CdmBleManager}. Devices whose strategy is not
     * {@code CDM_BY_MAC} are routed to the manufacturer-data path. Reports {@code onSuccess}
     * when the address is already observed for this device, when ownership of the address is
     * transferred from another device id, or after
     * {@link CdmBleManager#startObservingDevice(String)} returns {@code true}.
     */
    @RequiresApi
    void startKeepConnection(@NonNull String harmonyDevId, @NonNull ThingCdmActionCallback callback) {
        L.i("ThingCdmKeepAlive", "startKeepConnection enter, devId=" + harmonyDevId);

        // A null result ends the call here without any callback from this method, so reporting
        // that failure is left to the resolver, which receives the callback.
        AssociationInfo info = resolveSupportedDevice(harmonyDevId, callback);
        if (info == null) {
            L.e("ThingCdmKeepAlive", "startKeepConnection abort: device resolve / support check failed, devId="
                    + harmonyDevId);
            return;
        }
        if (!isCdmAvailable()) {
            L.e("ThingCdmKeepAlive", "startKeepConnection abort: observing unavailable"
                    + ", devId=" + harmonyDevId
                    + ", apiLevel=" + Build.VERSION.SDK_INT);
            callback.onError("UNAVAILABLE",
                    "CDM observing is unavailable on this device");
            return;
        }

        AssociationStrategy strategy = resolveStrategy(info.device);
        if (strategy != AssociationStrategy.CDM_BY_MAC) {
            // Only CDM_BY_MAC devices are observed by address; the others go through the
            // manufacturer-data path.
            L.i("ThingCdmKeepAlive", "startKeepConnection route to MFD path, devId=" + harmonyDevId
                    + ", strategy=" + strategy);
            startKeepConnectionByManufacturerData(harmonyDevId, strategy, callback);
            return;
        }

        String address = info.mac;
        // Declared outside the lock so the path that falls through can still run cleanup after the
        // lock is released.
        String cleanupDevId = null;
        synchronized (lock) {
            AssociationState state = getOrCreateDeviceState(harmonyDevId);
            cleanupDevId = rebindDevice(state, info);

            // This device already owns the observation of the address: nothing to start.
            String existingDevId = deviceMacCache.get(address);
            // TextUtils.equals is null-tolerant: an address with no owner yields null here, which
            // never equals the non-null device id, so the flow falls through.
            if (TextUtils.equals(existingDevId, harmonyDevId)) {
                // Refreshes the flags even on the short-circuit, so a previously pending stop is
                // cancelled for this device.
                state.keepConnectionRequested = true;
                state.observing = true;
                state.stopRequested = false;
                cleanupAddressIfEnabled(cleanupDevId, harmonyDevId,
                        "start_keep_connection_owned");
                L.i("ThingCdmKeepAlive", "startKeepConnection short-circuit: already observing"
                        + ", devId=" + harmonyDevId + ", mac=" + address);
                callback.onSuccess();
                return;
            }

            // The system no longer reports the address as associated.
            if (!bleManager.isDeviceAssociated(address)) {
                cleanupAddressIfEnabled(cleanupDevId, harmonyDevId,
                        "start_keep_connection_unassociated");
                L.e("ThingCdmKeepAlive", "startKeepConnection abort: system reports not associated"
                        + ", devId=" + harmonyDevId + ", mac=" + address);
                // Reporting for this path is delegated to checkAssociationRevoked, which receives
                // the callback.
                checkAssociationRevoked(state, callback);
                return;
            }

            // Another device id owns the observation of this address: hand it over.
            if (!TextUtils.isEmpty(existingDevId)) {
                // isEmpty treats both null and an empty string as no owner, so only a real other
                // owner is handed over; otherwise observation starts fresh below.
                transferOwnership(address, existingDevId, state);
                cleanupAddressIfEnabled(cleanupDevId, harmonyDevId,
                        "start_keep_connection_transfer");
                L.i("ThingCdmKeepAlive", "startKeepConnection transferred ownership"
                        + ", fromDevId=" + existingDevId
                        + ", toDevId=" + harmonyDevId
                        + ", mac=" + address);
                callback.onSuccess();
                return;
            }
        }
        // Runs on the only path that reaches a fresh start, after the lock is released, matching
        // the cleanup each early return performs under the lock.
        cleanupAddressIfEnabled(cleanupDevId, harmonyDevId, "start_keep_connection_prepare");

        // Called without holding the lock, so other threads may change this device's state or the
        // address owner while it runs.
        boolean started = bleManager.startObservingDevice(address);

        // On failure nothing is registered, so the device's flags stay as rebindDevice left them.
        if (!started) {
            L.e("ThingCdmKeepAlive", "startKeepConnection CdmBleManager.startObservingDevice returned false"
                    + ", devId=" + harmonyDevId + ", mac=" + address);
            callback.onError(
                    "START_KEEP_CONNECTION_FAILED",
                    "Failed to start CDM keepalive observing");
            return;
        }

        synchronized (lock) {
            // State is fetched and rebound again because it may have changed while the lock was
            // released; the cleanup id returned this time is ignored.
            AssociationState state = getOrCreateDeviceState(harmonyDevId);
            rebindDevice(state, info);
            registerObservation(state, address);
        }
        L.i("ThingCdmKeepAlive", "startKeepConnection success"
                + ", devId=" + harmonyDevId + ", mac=" + address);
        callback.onSuccess();
    }

}
