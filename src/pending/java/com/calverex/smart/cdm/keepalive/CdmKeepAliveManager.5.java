/*
 * Manages Android Companion Device Manager associations for BLE devices, keyed by devId, using a
 * manufacturer-data filter derived from each device's product MAC. A request checks the MAC, picks
 * a manager, and reads whether the device is locally online. If it is, the GATT link is dropped
 * first and the request is delayed on the main looper. Every outcome of the association callback
 * releases the manager, records the attempt with a reason string, and answers the caller's
 * ThingCdmActionCallback exactly once. On success the association id, UUID hex and strategy go
 * into associationStore, which startKeepConnectionByManufacturerData and cleanupByManufacturerData
 * later read back by devId.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.Activity;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleOperationResult;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleOperationStatus;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.api.ThingCdmActionCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import java.util.ArrayList;
import java.util.List;
import unnamed.AssociationStrategy;
import unnamed.ManufacturerDataFactory;
import unnamed.AssociationStore;
import unnamed.Tracer;

/**
 * Final and package-private; all operations share the three fields below, so per-device state
 * lives in associationStore and preferences, not in this object.
 */
final class CdmKeepAliveManager {

    private static final String TAG = "ThingCdmKeepAlive";
    /**
     * Request code handed to startIntentSenderForResult when the chooser opens, so the hosting
     * activity gets the chooser result under this code in its own result handling.
     */
    private static final int REQUEST_CHOOSER = 20312;

    private static final CdmKeepAliveManager instance;

    /**
     * Shared manager, used directly for association requests on Android 13 and above and for
     * disassociate during cleanup; older releases use a temporary per-activity manager instead.
     */
    @NonNull
    private final CdmBleManager bleManager;
    /**
     * Holds per-device entries under keys of the form "dev_mac_" + devId, which removeStoredMac
     * deletes.
     */
    @NonNull
    private final SharedPreferences preferences;
    /**
     * Per-devId record of association id, UUID hex and strategy: written when an association is
     * created, read when keep-alive starts and during cleanup, and removed at the end of cleanup.
     */
    @NonNull
    private final AssociationStore associationStore;

    /**
     * Deletes the single preference key built from devId; for devId "abc" the key is
     * "dev_mac_abc". Removing a key that is absent leaves the preferences unchanged, so calling
     * this twice is harmless.
     */
    private void removeStoredMac(@NonNull String devId) {
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so callers are not blocked and get no success or failure result.
        preferences.edit().remove("dev_mac_" + devId).apply();
    }

    /**
     * Best-effort GATT release before CDM pairing.
     */
    private void disconnectGatt(@NonNull String devId) {
        // Every Throwable is caught, so a failed disconnect never reaches the caller; the
        // association request that follows runs whether or not the link was really released.
        try {
            // The disconnect API takes a list; here it holds one builder that carries only devId.
            List<BleConnectBuilder> list = new ArrayList<>();
            list.add(new BleConnectBuilder().setDevId(devId));
            ThingHomeSdk.getBleManager().disconnectBleDevice(list);
            L.i(TAG, "disconnectGattForCdm done, devId=" + devId);
        } catch (Throwable t) {
            L.e(TAG, "disconnectGattForCdm failed, devId=" + devId, t);
        }
    }

    /**
     * Reports a missing association with one of two error codes and rewrites the state flags.
     * Example: wasAssociated=false, associated=false, keepingAlive=true gives revoked=true and
     * ASSOCIATION_REVOKED. All three false gives revoked=false and DEVICE_NOT_ASSOCIATED.
     */
    private void reportMissingAssociation(@NonNull AssociationState state, @NonNull ThingCdmActionCallback callback) {
        // A device that had any association state before is reported as revoked.
        boolean revoked;
        if (!state.wasAssociated && !state.associated && !state.keepingAlive) {
            revoked = false;
        } else {
            revoked = true;
        }
        // The flags are set after clearAssociation returns, so associated=false and the revoked
        // value computed above are what state holds when this method ends.
        clearAssociation(state);
        state.associated = false;
        state.revoked = revoked;
        // The early return keeps the revoked path from also sending DEVICE_NOT_ASSOCIATED, so the
        // callback gets exactly one onError.
        if (revoked) {
            callback.onError("ASSOCIATION_REVOKED", "No active CDM association found for device");
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            return;
        }
        // Reached only when none of the three flags was set, meaning the device never had an
        // association.
        callback.onError("DEVICE_NOT_ASSOCIATED", "No CDM association found for device");
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
    }

    /**
     * Undoes an association in a fixed order: stop the scan if that strategy is in use,
     * disassociate if possible, then always drop the stored record. Id and strategy are read
     * before the remove, because afterwards the store no longer has them.
     */
    private void cleanupByManufacturerData(@NonNull String devId) {
        int id = associationStore.getAssociationId(devId);
        AssociationStrategy strategy = associationStore.getStrategy(devId);
        L.i(TAG, "doCleanupByManufacturerData, devId=" + devId + ", id=" + id + ", strategy=" + strategy);
        // Only CDM_MFD_SCAN starts a scan in startKeepConnectionByManufacturerData, so only that
        // strategy needs one stopped here.
        if (strategy == AssociationStrategy.CDM_MFD_SCAN) {
            stopMfdScan(devId);
        }
        // A negative id means no stored association id, so disassociate is skipped. It is also
        // skipped below API 33 (TIRAMISU) and when isAssociationAvailable is false; in those cases
        // only the stored record is cleared.
        if (id >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && isAssociationAvailable()) {
            try {
                // A failed disassociate is caught, so cleanup still reaches the store removal
                // below.
                bleManager.disassociate(id);
            } catch (Exception e) {
                L.w(TAG, "doCleanupByManufacturerData disassociate failed, devId=" + devId, e);
            }
        }
        // Runs on every path, even when disassociate threw or was skipped, so after cleanup the
        // store has no id for this devId and a second cleanup skips disassociate.
        associationStore.remove(devId);
        L.i(TAG, "doCleanupByManufacturerData done, devId=" + devId);
    }

    // -------------------------------------------------------------------------
    // Manufacturer data strategy
    // -------------------------------------------------------------------------

    @RequiresApi
    private void requestAssociationByManufacturerData(@NonNull Activity activity,
                                                      @NonNull DeviceRecord r,
                                                      @NonNull AssociationStrategy strategy,
                                                      @NonNull ThingCdmActionCallback callback) {
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        // Starts an association for one device. The checks below (valid MAC, online query) can end
        // the call with onError before anything is dispatched. After that, the callback object is
        // the only place the caller is answered, and each of its outcomes answers once.
        final String devId = r.devId;
        // A null MAC stops the call before any manager is created or any link is dropped, so
        // nothing needs releasing on this path.
        byte[] productMac = getMacBytes(r.device);
        if (productMac == null) {
            L.e(TAG, "doRequestAssociationByManufacturerData abort: invalid productMac, devId=" + devId);
            callback.onError("INVALID_DEVICE", "Invalid productMac for manufacturer-data association");
            return;
        }
        // Computed once here, then captured by the callback and saved with the association id, so
        // the stored UUID always matches the MAC the filter was built from.
        final String uuidHex = AssociationStore.toUuidHex(productMac);

        // Below Android 13 a temporary manager bound to the activity is used; otherwise the shared one
        final boolean needTempManager = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
        // The chosen manager and the needTempManager flag are both passed to releaseManager on
        // every terminal outcome, so the cleanup for a temporary manager stays paired with the one
        // created here.
        final CdmBleManager manager = needTempManager ? new CdmBleManager(activity) : bleManager;

        final boolean wasConnected;
        try {
            // A failed online query ends the call with UNAVAILABLE. The result is final, so the
            // callback captures it and each outcome records whether the device was connected
            // before pairing.
            wasConnected = ThingHomeSdk.getBleManager().isBleLocalOnline(devId);
        } catch (Throwable t) {
            L.e(TAG, "doRequestAssociationByManufacturerData query online failed, devId=" + devId, t);
            callback.onError("UNAVAILABLE", "Failed to query device online state");
            return;
        }
        L.i(TAG, "doRequestAssociationByManufacturerData dispatch, devId=" + devId
                + ", productMac=" + uuidHex + ", strategy=" + strategy
                + ", needTempManager=" + needTempManager + ", wasConnected=" + wasConnected);

        // The manufacturer id and data come only from productMac, so repeated requests for the
        // same device use the same filter.
        ManufacturerDataFactory.ManufacturerData mfData = ManufacturerDataFactory.create(productMac);
        CdmBleAssociationRequest req = CdmBleAssociationRequest.withBleManufacturerData(
                2000,
                mfData.manufacturerId, mfData.data
        );
        // Exactly one of the terminal paths here (activity gone, launch failure, created, either
        // failure) answers the caller. The successful chooser launch leaves the manager held and
        // the request open until a later created or failure callback.
        ICdmBleAssociationCallback associationCallback = new ICdmBleAssociationCallback.Adapter() {
            @Override
            public void onAssociationPending(@NonNull IntentSender intentSender) {
                // A finishing or destroyed activity cannot host the chooser, which can happen when
                // the request ran 1200 ms after the call. The attempt then ends as CANCELLED with
                // reason "activity_gone".
                if (activity.isFinishing() || activity.isDestroyed()) {
                    L.e(TAG, "MFD requestAssociation pending but activity gone, devId=" + devId);
                    releaseManager(needTempManager, manager);
                    recordAssociation(devId, wasConnected, "activity_gone");
                    callback.onError("CANCELLED", "Activity is no longer available when launching CDM chooser");
                    return;
                }
                try {
                    // No fill-in intent and zero flags are used. The manager is deliberately not
                    // released here, because the association is still pending until the user picks
                    // a device or the request fails.
                    activity.startIntentSenderForResult(intentSender, REQUEST_CHOOSER, null, 0, 0, 0);
                    L.i(TAG, "MFD requestAssociation chooser launched, devId=" + devId);
                } catch (IntentSender.SendIntentException e) {
                    L.e(TAG, "MFD requestAssociation launch chooser failed, devId=" + devId, e);
                    releaseManager(needTempManager, manager);
                    recordAssociation(devId, wasConnected, "launch_failed");
                    callback.onError("LAUNCH_FAILED", e.getMessage() != null ? e.getMessage() : "Failed to launch CDM chooser");
                }
            }

            @Override
            public void onAssociationCreated(@NonNull CdmBleDevice device) {
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                // On success, the order is save, release, observe, record, then onSuccess. Saving
                // first means the association id is in the store before anything else runs, so a
                // later startKeepConnection or cleanup can find it.
                int id = device.getAssociationId();
                L.i(TAG, "MFD requestAssociation success, devId=" + devId
                        + ", associationId=" + id + ", uuidHex=" + uuidHex + ", strategy=" + strategy);
                associationStore.save(devId, id, uuidHex, strategy);
                releaseManager(needTempManager, manager);
                // A null result counts as not an error, and an ERROR result only produces a
                // warning. Either way the caller still gets onSuccess, because the association
                // itself exists.
                final CdmBleOperationResult observeResult = observeAssociation(devId, id, uuidHex, strategy);
                if (observeResult != null && observeResult.getStatus() == CdmBleOperationStatus.ERROR) {
                    // Non-fatal: association succeeded. startKeepConnection will retry observing.
                    L.w(TAG, "MFD observing setup failed (will retry on startKeepConnection), devId=" + devId + ", result=" + observeResult);
                }
                // Recorded with reason "association_created" just before the caller is told,
                // matching the record-then-answer order of the failure paths.
                recordAssociation(devId, wasConnected, "association_created");
                callback.onSuccess();
            }

            @Override
            public void onFailure(@NonNull CdmBleError error, @NonNull String message) {
                // The error's enum name is used both as the reason suffix and as the error code:
                // an error named E is recorded as "failure_E" and reported to the caller with code
                // E.
                L.e(TAG, "MFD requestAssociation failure, devId=" + devId
                        + ", error=" + error + ", msg=" + message);
                // Released before recording and answering, so the temporary manager is not kept
                // after the caller learns of the failure.
                releaseManager(needTempManager, manager);
                recordAssociation(devId, wasConnected, "failure_" + error.name());
                callback.onError(error.name(), message);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(@NonNull String message) {
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                // The message-only failure has no error enum, so it is reported with the fixed
                // code ASSOCIATION_FAILED and recorded with reason "failure_legacy".
                L.e(TAG, "MFD requestAssociation failure (legacy), devId=" + devId + ", msg=" + message);
                releaseManager(needTempManager, manager);
                recordAssociation(devId, wasConnected, "failure_legacy");
                callback.onError("ASSOCIATION_FAILED", message);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.step(0);
                Tracer.step(0);
                Tracer.tick();
                Tracer.step(0);
            }
        };

        // If the device was online, its GATT link is dropped and the request is posted to the main
        // looper 1200 ms later, so this method returns before the request starts. Otherwise the
        // request runs at once on the calling thread.
        final Runnable doRequest = () -> requestCdmAssociation(manager, req, associationCallback);
        if (wasConnected) {
            disconnectGatt(devId);
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                    doRequest, 1200L);
        } else {
            doRequest.run();
        }
    }

    @RequiresApi
    private void startKeepConnectionByManufacturerData(@NonNull String devId,
                                                       @NonNull AssociationStrategy strategy,
                                                       @NonNull ThingCdmActionCallback callback) {
        // Reads the association id and UUID hex stored when the association was created; if none
        // was stored, the values returned by associationStore for a missing devId are used as they
        // are.
        int id = associationStore.getAssociationId(devId);
        String uuidHex = associationStore.getUuidHex(devId);
        L.i(TAG, "doStartKeepConnectionByManufacturerData, devId=" + devId + ", id=" + id
                + ", uuidHex=" + uuidHex + ", strategy=" + strategy);
        // Only CDM_MFD_SCAN is handled. onSuccess is reported as soon as startMfdScan returns, so
        // success means the scan was started, not that the device was found.
        if (strategy == AssociationStrategy.CDM_MFD_SCAN) {
            startMfdScan(devId, uuidHex);
            callback.onSuccess();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.tick();
            Tracer.step(0);
            Tracer.tick();
            return;
        }
        // Any other strategy, including one stored by a different path, gets UNAVAILABLE with the
        // strategy named in the message, and no scan or observation is started.
        callback.onError("UNAVAILABLE", "Unsupported strategy: " + strategy);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.tick();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.tick();
    }
}
