/*
 * Drives companion-device association for Bluetooth devices, and opens the page that lists
 * associations, all through one eagerly built instance. requestAssociation resolves the device,
 * checks that association is available and picks a strategy. Every strategy except CDM_BY_MAC goes
 * to a manufacturer-data path. For CDM_BY_MAC the device is marked busy under a lock, a
 * PendingAssociation is registered under the device id, and a CdmBleManager is asked to associate
 * by address. Its callbacks launch the system chooser, then release and remove the pending entry
 * and report to the caller's callback once. openAssociationListPage instead parks its result
 * callback under a random id that travels to the list activity.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.cdm.keepalive.api.ThingCdmAssociationPageResultCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.AssociationStrategy;
import unnamed.AssociationStore;
import unnamed.Tracer;

/**
 * Its fields are shared by every call on the one instance, so the maps are concurrent and the
 * per-device busy check runs under a single lock.
 */
final class CdmKeepAliveManager {

    /**
     * Log tag for every L.i and L.e call here, so filtering on it shows the whole association
     * flow, including each early exit.
     */
    private static final String TAG = "ThingCdmKeepAlive";

    /**
     * Request code that goes with the chooser IntentSender. The chooser's result comes back to the
     * launching activity's onActivityResult under this code, so it has to stay distinct from the
     * other request codes that activity uses.
     */
    private static final int REQUEST_CDM_CHOOSER = 20312;

    /**
     * Built when the class is initialized. The lock and maps below belong to this instance, so
     * callers share busy flags and pending entries only by going through it.
     */
    private static final CdmKeepAliveManager INSTANCE = new CdmKeepAliveManager();

    /**
     * Shared manager. It answers the already-associated check on every API level and performs the
     * association itself on API 33 and later.
     */
    @NonNull
    private final CdmBleManager bleManager;

    /**
     * Looked up by resolveName to turn a device address into a name.
     */
    @NonNull
    private final AssociationStore associationStore;

    /**
     * Returns exactly what the store gives for the address, null included. The marker calls after
     * the lookup neither read nor change name, so they do not affect the result.
     */
    @Nullable
    String resolveName(@Nullable String address) {
        String name = associationStore.lookup(address);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        return name;
    }

    /**
     * Guards the read and the set of a device's cancelled flag in requestAssociation, so two calls
     * for the same device cannot both pass the in-progress check.
     */
    @NonNull
    private final Object lock = new Object();

    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();

    /**
     * Holds at most one entry per device id. A new request overwrites the old entry and disposes
     * it. Each callback removes only its own entry through remove(key, value), so a late callback
     * from a replaced request leaves the newer entry in place.
     */
    @NonNull
    private final ConcurrentMap<String, PendingAssociation> pendingAssociations = new ConcurrentHashMap<>();

    /**
     * List-page result callbacks, keyed by a random UUID string. The id goes into the intent so
     * the page can find its callback, and a failed launch takes the entry out again.
     */
    @NonNull
    private final ConcurrentMap<String, ThingCdmAssociationPageResultCallback> associationCallbacks =
            new ConcurrentHashMap<>();

    /**
     * Opens the association list for a home and answers through callback. A non-positive home id,
     * for example 0 or -1, fails at once with onResult(false) and starts nothing. Otherwise the
     * callback is stored before the activity starts, so the entry already exists when the page
     * reads its id.
     */
    void openAssociationListPage(
            @NonNull Activity activity,
            long homeId,
            @NonNull ThingCdmAssociationPageResultCallback callback
    ) {
        // These marker calls run before any check, even when the home id is then rejected, and
        // they do not change the outcome.
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        // Zero and negative ids are rejected the same way. Nothing has been stored yet at this
        // point, so no map entry is left behind.
        if (homeId <= 0L) {
            callback.onResult(false);
            return;
        }

        // Each call gets a fresh random id, so two opens for the same home id get separate entries
        // and cannot overwrite each other's callback.
        String callbackId = UUID.randomUUID().toString();
        associationCallbacks.put(callbackId, callback);

        // Any exception from building or starting the intent is caught, so the caller always hears
        // back. The stored entry is removed first, then onResult(false) is called.
        try {
            Intent intent = new Intent(activity, ThingCdmAssociationListActivity.class);
            // The extra keys "extra_home_id" and "extra_callback_id" must match what the list
            // activity reads. Renaming one side alone breaks the hand-off of both the home and the
            // callback.
            intent.putExtra("extra_home_id", homeId);
            intent.putExtra("extra_callback_id", callbackId);
            activity.startActivity(intent);
        } catch (Exception e) {
            // The entry is removed before calling back, so the map never keeps a callback for a
            // page that never opened.
            associationCallbacks.remove(callbackId);
            L.e(TAG, "openAssociationListPage failed, homeId=" + homeId, e);
            callback.onResult(false);
        }
    }

    @RequiresApi
    void requestAssociation(
            @NonNull Activity activity,
            @NonNull String devId,
            @NonNull ThingCdmActionCallback callback
    ) {
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        Tracer.markValue(0);
        Tracer.mark();
        // The entry log records the activity's simple class name, which shows which screen started
        // the request.
        L.i(TAG, "requestAssociation enter, devId=" + devId
                + ", activity=" + activity.getClass().getSimpleName());

        // The callback is handed to resolveSupportedDevice. A null result means resolution or the
        // support check failed, and on that path this method only logs and returns, without
        // calling the callback itself.
        AssociationInfo2 info = resolveSupportedDevice(devId, callback);
        if (info == null) {
            L.e(TAG, "requestAssociation abort: device resolve / support check failed, devId=" + devId);
            return;
        }

        // This check runs after resolution, so a device that cannot be resolved is handled there
        // even where association is unavailable. The unavailable case reports "UNAVAILABLE", and
        // the log records the API level.
        if (!isAssociationAvailable()) {
            L.e(TAG, "requestAssociation abort: CDM unavailable, devId=" + devId
                    + ", apiLevel=" + Build.VERSION.SDK_INT);
            callback.onError(
                    "UNAVAILABLE",
                    "CDM association is unavailable on this device"
            );
            return;
        }

        // The strategy comes from the resolved device. Only CDM_BY_MAC continues below.
        AssociationStrategy strategy = resolveStrategy(info.device);

        // Any other value, including null, goes to the manufacturer-data path with the same
        // activity, info and callback. That path returns before the lock, the busy flag or the
        // pending map are touched.
        if (strategy != AssociationStrategy.CDM_BY_MAC) {
            L.i(TAG, "requestAssociation route to MFD path, devId=" + devId
                    + ", strategy=" + strategy);
            requestAssociationByManufacturerData(activity, info, strategy, callback);
            return;
        }

        String resolvedDevId;
        // State lookup, rebinding and the busy check share one synchronized block, so reading
        // cancelled and setting it to true cannot interleave with another request for the same
        // device id.
        synchronized (lock) {
            AssociationState state = getOrCreateDeviceState(devId);
            // The id returned by rebindDevice is passed to cleanupAddressIfEnabled on each exit
            // below, together with the original devId and a reason tag that names the exit.
            resolvedDevId = rebindDevice(state, info);
            // A true cancelled flag is read as an association already running. The call fails with
            // "ASSOCIATION_IN_PROGRESS", and neither the state nor the pending map changes. A
            // second call for the same device while the flag is still true ends here.
            if (state.cancelled) {
                cleanupAddressIfEnabled(resolvedDevId, devId, "request_association_busy");
                L.e(TAG, "requestAssociation reject: association already in progress, devId=" + devId);
                callback.onError(
                        "ASSOCIATION_IN_PROGRESS",
                        "Association already in progress"
                );
                return;
            }
            // If the MAC is already associated, the chooser is skipped. done is set to true,
            // released to false, and onSuccess is called without setting cancelled, so the device
            // is not left marked busy.
            if (bleManager.isDeviceAssociated(info.mac)) {
                state.done = true;
                state.released = false;
                cleanupAddressIfEnabled(resolvedDevId, devId, "request_association_already_associated");
                L.i(TAG, "requestAssociation short-circuit: already associated, devId=" + devId
                        + ", mac=" + info.mac);
                callback.onSuccess();
                return;
            }
            // The flag is set only after both early exits, so it marks exactly the requests that
            // go on to dispatch.
            state.cancelled = true;
        }

        // Runs outside the lock with the "request_association_prepare" tag, after the busy flag is
        // already set.
        cleanupAddressIfEnabled(resolvedDevId, devId, "request_association_prepare");

        // Below API 33 a separate manager bound to the calling activity is used.
        CdmBleManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? bleManager
                : new CdmBleManager(activity);
        // True only below API 33, where a manager was built for this activity. PendingAssociation
        // receives this flag along with the manager it belongs to.
        boolean needTempManager = manager != bleManager;
        String mac = info.mac;
        // A weak reference keeps the pending association from holding the activity alive while the
        // system works. It is checked again before the chooser launches.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        PendingAssociation pendingAssociation = new PendingAssociation(
                devId,
                mac,
                manager,
                needTempManager,
                callback,
                activityRef
        );
        // put returns the earlier entry for the same device, if there was one. That entry is
        // disposed only after the new one is in place, so the map never lacks an entry for this
        // device in between.
        PendingAssociation previous = pendingAssociations.put(devId, pendingAssociation);
        if (previous != null) {
            L.i(TAG, "requestAssociation replaces previous pending, devId=" + devId);
            previous.dispose("replaced_by_new_request");
        }

        // The log records whether a per-activity manager was built, which separates the two API
        // paths in traces.
        L.i(TAG, "requestAssociation dispatch to CdmBleManager, devId=" + devId
                + ", mac=" + mac + ", needTempManager=" + needTempManager);
        // The request asks for association by BLE address. The adapter's callbacks may arrive
        // after this method has returned. Each path inside them releases pendingAssociation,
        // removes only that entry, and reports once.
        manager.requestAssociation(
                CdmBleAssociationRequest.withBleAddress(mac),
                new ICdmBleAssociationCallback.Adapter() {
                    // The system hands over an IntentSender for its chooser. It has to be started
                    // from a live activity, so the weakly held activity is fetched and checked
                    // first.
                    @Override
                    public void onAssociationPending(@NonNull IntentSender chooserLauncher) {
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Activity value = pendingAssociation.activityRef.get();
                        // A cleared reference, a finishing activity and a destroyed activity all
                        // count as gone. The request then ends with "CANCELLED" and no chooser is
                        // shown.
                        if (value == null || value.isFinishing() || value.isDestroyed()) {
                            L.e(TAG, "requestAssociation pending but activity gone, devId=" + devId);
                            // On every failure path the order is the same: release the pending
                            // state with success false, remove only this entry, then call the
                            // callback.
                            releasePendingAssociation(devId, pendingAssociation, false, false);
                            pendingAssociations.remove(devId, pendingAssociation);
                            callback.onError(
                                    "CANCELLED",
                                    "Activity is no longer available when launching CDM chooser"
                            );
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.markValue(0);
                            Tracer.mark();
                            Tracer.mark();
                            Tracer.markValue(0);
                            Tracer.mark();
                            return;
                        }
                        try {
                            // The chooser starts with REQUEST_CDM_CHOOSER, no fill-in intent and
                            // zero flags. Success is not reported here; it arrives later through
                            // onAssociationCreated.
                            value.startIntentSenderForResult(chooserLauncher, REQUEST_CDM_CHOOSER, null, 0, 0, 0);
                            L.i(TAG, "requestAssociation chooser launched, devId=" + devId
                                    + ", activity=" + value.getClass().getSimpleName());
                        } catch (IntentSender.SendIntentException e) {
                            // Only SendIntentException is caught. It becomes "LAUNCH_FAILED" with
                            // the exception's message, or a fixed text when that message is null.
                            L.e(TAG, "requestAssociation launch chooser failed, devId=" + devId, e);
                            releasePendingAssociation(devId, pendingAssociation, false, false);
                            pendingAssociations.remove(devId, pendingAssociation);
                            String msg = e.getMessage();
                            callback.onError(
                                    "LAUNCH_FAILED",
                                    msg != null ? msg : "Failed to launch CDM chooser"
                            );
                        }
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                    }

                    @Override
                    public void onAssociationCreated(@NonNull CdmBleDevice device) {
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        // This is the only path that passes true as the third argument to
                        // releasePendingAssociation. The logged address is the one the system
                        // reports for the created device, not the requested MAC.
                        L.i(TAG, "requestAssociation system callback success, devId=" + devId
                                + ", mac=" + device.getAddress());
                        releasePendingAssociation(devId, pendingAssociation, true, false);
                        // remove(devId, pendingAssociation) leaves a newer request's entry alone
                        // if this one was already replaced.
                        pendingAssociations.remove(devId, pendingAssociation);
                        callback.onSuccess();
                    }

                    // Failure without an error value. The caller gets "ASSOCIATION_FAILED" with
                    // the system's reason text, and the revoked argument is always false here.
                    @Override
                    public void onFailure(@NonNull String reason) {
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        L.e(TAG, "requestAssociation system callback failure (legacy), devId=" + devId
                                + ", msg=" + reason);
                        // Same order as the other failures: release, conditional remove, then one
                        // onError call.
                        releasePendingAssociation(devId, pendingAssociation, false, false);
                        pendingAssociations.remove(devId, pendingAssociation);
                        callback.onError("ASSOCIATION_FAILED", reason);
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markValue(0);
                        Tracer.mark();
                        Tracer.markValue(0);
                    }

                    // The error's enum name is both the code sent to the caller and the test for
                    // revocation. An error named ASSOCIATION_REVOKED gives revoked true, which
                    // goes to releasePendingAssociation as its last argument; any other name gives
                    // false.
                    @Override
                    public void onFailure(@NonNull CdmBleError error, @NonNull String reason) {
                        boolean revoked = "ASSOCIATION_REVOKED".equals(error.name());
                        L.e(TAG, "requestAssociation system callback failure, devId=" + devId
                                + ", error=" + error + ", revoked=" + revoked + ", msg=" + reason);
                        releasePendingAssociation(devId, pendingAssociation, false, revoked);
                        pendingAssociations.remove(devId, pendingAssociation);
                        // The caller receives error.name(), for example "ASSOCIATION_REVOKED", as
                        // the code, with the reason text unchanged.
                        callback.onError(error.name(), reason);
                        Tracer.mark();
                    }
                }
        );
    }

}
