/*
 * The app's side of Android's Companion Device Manager for Bluetooth devices: asks the system to
 * associate a device (by address, manufacturer data, name prefix or service UUIDs), answers which
 * addresses are associated, starts and stops observing an associated device's presence (the
 * system then reports it to ThingCdmPresenceService), and removes associations. One request is
 * pending at a time; cancelling or releasing the manager drops its answers.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import android.bluetooth.le.ScanFilter;
import android.companion.AssociationInfo;
import android.companion.AssociationRequest;
import android.companion.BluetoothDeviceFilter;
import android.companion.BluetoothLeDeviceFilter;
import android.companion.CompanionDeviceManager;
import android.content.Context;
import android.content.IntentSender;
import android.net.MacAddress;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDevice;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleDeviceType;
import com.calverex.smart.android.common.cdmbluetooth.model.CdmBleError;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each system callback is tied to the caller's callback it was made for, and pending records the
 * one request still allowed to answer. A newer request, a cancel or release silences older
 * answers, and a request that is silenced this way receives no further callback.
 */
public class CdmBleManager {
    private static final String TAG = "CdmBleManager";

    /**
     * Null below API 26, where the platform has no CompanionDeviceManager. Every public method
     * checks it: requests fail with UNAVAILABLE, observing returns false, and address queries
     * return an empty list.
     */
    @Nullable
    private final CompanionDeviceManager cdm;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards only pending; released is volatile instead, because it is only ever set once.
     */
    private final Object lock = new Object();
    /** The callback of the request still waiting for the system; null when none is. */
    @Nullable
    private ICdmBleAssociationCallback pending;
    /**
     * Set by release() and never cleared, so every later requestAssociation fails at once with
     * RELEASED.
     */
    private volatile boolean released;

    public CdmBleManager(@NonNull Context context) {
        cdm = Build.VERSION.SDK_INT >= 26 ? context.getSystemService(CompanionDeviceManager.class) : null;
    }

    public void requestAssociation(@NonNull CdmBleAssociationRequest request,
                                   @NonNull ICdmBleAssociationCallback callback) {
        // RELEASED takes priority over UNAVAILABLE: a released manager on a platform with no cdm
        // still reports RELEASED.
        if (cdm == null || released) {
            callback.onFailure(released ? CdmBleError.RELEASED : CdmBleError.UNAVAILABLE,
                    "Companion device manager unavailable");
            return;
        }
        synchronized (lock) {
            // Overwrites any earlier pending callback without notifying it. That earlier request's
            // late system answers then fail the identity check in current() and are dropped.
            pending = callback;
        }
        CompanionDeviceManager.Callback systemCallback = new CompanionDeviceManager.Callback() {
            @Override
            public void onAssociationPending(@NonNull IntentSender intentSender) {
                // done is false because a pending chooser does not end the request; a created
                // association or a failure arrives later and clears pending.
                ICdmBleAssociationCallback target = current(callback, false);
                if (target != null) target.onAssociationPending(intentSender);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onDeviceFound(@NonNull IntentSender intentSender) {
                // The platform's older name for the same event, so both names lead to the caller's
                // one onAssociationPending.
                onAssociationPending(intentSender);
            }

            @Override
            public void onAssociationCreated(@NonNull AssociationInfo info) {
                ICdmBleAssociationCallback target = current(callback, true);
                if (target == null) return;
                // May be null, and then the address from the request is used unchanged; a MAC
                // address from the system is upper-cased so it matches
                // getAssociatedDeviceAddresses.
                MacAddress address = info.getDeviceMacAddress();
                target.onAssociationCreated(new CdmBleDevice.Builder()
                        .setDeviceType(request.getDeviceType())
                        .setName(info.getDisplayName() == null ? null : info.getDisplayName().toString())
                        .setAddress(address == null ? request.getAddress() : address.toString().toUpperCase())
                        .setAssociationId(info.getId())
                        .setAssociated(true)
                        .build());
            }

            @Override
            public void onFailure(@Nullable CharSequence error) {
                // done is true, so pending is cleared and no further answer for this request is
                // passed on.
                ICdmBleAssociationCallback target = current(callback, true);
                if (target != null) {
                    target.onFailure(CdmBleError.ASSOCIATION_FAILED, error == null ? "Association failed" : error.toString());
                }
            }
        };
        try {
            AssociationRequest systemRequest = buildRequest(request);
            L.i(TAG, "requestAssociation " + request);
            // From API 33 associate takes an Executor, and mainHandler::post serves as one; below
            // that the Handler overload is used. Either way, answers run on the main thread.
            if (Build.VERSION.SDK_INT >= 33) {
                cdm.associate(systemRequest, mainHandler::post, systemCallback);
            } else {
                cdm.associate(systemRequest, systemCallback, mainHandler);
            }
        } catch (RuntimeException e) {
            L.e(TAG, "requestAssociation failed", e);
            if (current(callback, true) != null) {
                callback.onFailure(CdmBleError.UNAVAILABLE, String.valueOf(e.getMessage()));
            }
        }
    }

    /** The callback while it is still the pending one; done ends the request. */
    @Nullable
    private ICdmBleAssociationCallback current(@NonNull ICdmBleAssociationCallback callback, boolean done) {
        // Compares by identity. For example, request A is made and then request B; when A's late
        // onFailure arrives, pending is B, so the method returns null and A's answer is dropped.
        synchronized (lock) {
            if (pending != callback) return null;
            if (done) pending = null;
            return callback;
        }
    }

    @NonNull
    private static AssociationRequest buildRequest(@NonNull CdmBleAssociationRequest request) {
        // An explicit pattern wins over a prefix. The prefix is quoted, so a prefix such as
        // "Cam.1" matches its dot only as a literal dot, and ".*" then allows any rest of the
        // name.
        Pattern namePattern = request.getNamePattern();
        if (namePattern == null && request.getNamePrefix() != null) {
            namePattern = Pattern.compile(Pattern.quote(request.getNamePrefix()) + ".*");
        }
        AssociationRequest.Builder builder = new AssociationRequest.Builder()
                .setSingleDevice(request.isSingleDevice());
        // Only CLASSIC gets a classic BluetoothDeviceFilter; any other type, BLE included, falls
        // through to an LE scan filter.
        if (request.getDeviceType() == CdmBleDeviceType.CLASSIC) {
            BluetoothDeviceFilter.Builder filter = new BluetoothDeviceFilter.Builder();
            if (request.hasAddressFilter()) filter.setAddress(request.getAddress());
            if (namePattern != null) filter.setNamePattern(namePattern);
            if (request.hasServiceUuidFilter()) {
                // A null mask means each UUID must match exactly. Every UUID in the list is added
                // to the classic filter.
                for (ParcelUuid uuid : request.getServiceUuids()) filter.addServiceUuid(uuid, null);
            }
            return builder.addDeviceFilter(filter.build()).build();
        }
        ScanFilter.Builder scan = new ScanFilter.Builder();
        if (request.hasAddressFilter()) scan.setDeviceAddress(request.getAddress());
        if (request.hasManufacturerDataFilter()) {
            scan.setManufacturerData(request.getManufacturerCompanyId(), request.getManufacturerData(),
                    request.getManufacturerDataMask());
        }
        // A ScanFilter takes a single service UUID, so for LE requests only the first UUID in the
        // list is used and the rest are ignored.
        if (request.hasServiceUuidFilter()) scan.setServiceUuid(request.getServiceUuids().get(0));
        BluetoothLeDeviceFilter.Builder filter = new BluetoothLeDeviceFilter.Builder().setScanFilter(scan.build());
        if (namePattern != null) filter.setNamePattern(namePattern);
        return builder.addDeviceFilter(filter.build()).build();
    }

    /** Drops the pending request's answers; true when one was pending. */
    public boolean cancelPendingAssociation(@NonNull String reason) {
        // Clearing pending makes current() drop any later system answer for that request, and the
        // caller is not told it was cancelled.
        synchronized (lock) {
            boolean had = pending != null;
            pending = null;
            if (had) L.i(TAG, "cancelPendingAssociation, reason=" + reason);
            return had;
        }
    }

    public void release() {
        // Set before the cancel, so new requests are refused while the one already waiting is
        // silenced.
        released = true;
        cancelPendingAssociation("release");
    }

    /** Addresses (upper case) of this app's associations. */
    @NonNull
    @SuppressWarnings("deprecation")
    public List<String> getAssociatedDeviceAddresses() {
        // A new list on every call, built from the system's answer; it is empty when there is no
        // cdm.
        List<String> result = new ArrayList<>();
        if (cdm == null) return result;
        // From API 33 AssociationInfo is read, and entries without a MAC address are skipped.
        // Earlier platforms return address strings directly.
        if (Build.VERSION.SDK_INT >= 33) {
            for (AssociationInfo info : cdm.getMyAssociations()) {
                if (info.getDeviceMacAddress() != null) result.add(info.getDeviceMacAddress().toString().toUpperCase());
            }
        } else {
            for (String address : cdm.getAssociations()) result.add(address.toUpperCase());
        }
        return result;
    }

    public boolean isDeviceAssociated(@Nullable String address) {
        if (address == null) return false;
        // Asks the system again on each call. The comparison ignores case, so "aa:bb:cc:dd:ee:ff"
        // matches a stored "AA:BB:CC:DD:EE:FF".
        for (String associated : getAssociatedDeviceAddresses()) {
            if (associated.equalsIgnoreCase(address)) return true;
        }
        return false;
    }

    /** Asks the system to report the device's presence; false when it refused. */
    public boolean startObservingDevice(@NonNull String address) {
        // Presence observing exists only from API 31, so below that it returns false without
        // trying.
        if (cdm == null || Build.VERSION.SDK_INT < 31) return false;
        try {
            cdm.startObservingDevicePresence(address);
            return true;
        } catch (Exception e) {
            L.e(TAG, "startObservingDevicePresence failed, mac=" + address, e);
            return false;
        }
    }

    public boolean stopObservingDevice(@NonNull String address) {
        if (cdm == null || Build.VERSION.SDK_INT < 31) return false;
        try {
            cdm.stopObservingDevicePresence(address);
            return true;
        } catch (Exception e) {
            L.e(TAG, "stopObservingDevicePresence failed, mac=" + address, e);
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public void disassociate(@NonNull String address) {
        // Removes by address on every API level where cdm exists.
        if (cdm != null) cdm.disassociate(address);
    }

    public void disassociate(int associationId) {
        // Removing by association id exists only from API 33; below that, and without cdm, the
        // call does nothing and reports nothing.
        if (cdm != null && Build.VERSION.SDK_INT >= 33) cdm.disassociate(associationId);
    }
}
