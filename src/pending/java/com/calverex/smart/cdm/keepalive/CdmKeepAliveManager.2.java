/*
 * Keeps Bluetooth LE devices reachable in the background by combining companion-device (CDM)
 * association, forced BLE reconnects and a keep-alive registration made by reflection. CDM use
 * requires that association be available and that the device run Android 12 (API S) or later. A
 * successful association records the device address in an in-memory map from address to devId.
 * Device MACs persist in shared preferences under a key per device. Every failure path logs and
 * returns a sentinel or nothing rather than throwing.
 */
package com.calverex.smart.cdm.keepalive;

import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.cdmbluetooth.CdmBleManager;
import com.calverex.smart.android.common.cdmbluetooth.callback.ICdmBleAssociationCallback;
import com.calverex.smart.android.common.cdmbluetooth.request.CdmBleAssociationRequest;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.cdm.keepalive.blekeepalive.ThingBleKeepAliveReceiver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import unnamed.HexUtils;
import unnamed.KeepAliveScanFilter;

// CDM availability check, association request, device MAC storage and type lookup,
// BLE reconnect and keep-alive registration.
final class CdmKeepAliveManager {

    /**
     * 3 * 60 * 1000 = 180000 ms, so a reconnect scan runs for three minutes.
     */
    private static final int RECONNECT_SCAN_TIMEOUT_MS = 3 * 60 * 1000;

    /**
     * Preference keys are this prefix plus the devId, so devId "abc" is stored under
     * "dev_mac_abc".
     */
    private static final String KEY_DEVICE_MAC_PREFIX = "dev_mac_";

    /**
     * Keyed by device address with the devId as value, filled by markAssociated; a second
     * association of the same address overwrites the earlier devId.
     */
    @NonNull
    private final ConcurrentMap<String, String> deviceMacCache = new ConcurrentHashMap<>();
    @NonNull
    private final SharedPreferences preferences;

    /**
     * Both conditions must hold, so below API 31 this returns false even when association is
     * reported available.
     */
    private boolean isCdmAvailable() {
        return isAssociationAvailable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * The outcome arrives through the callback, not a return value.
     */
    private static void requestCdmAssociation(
            CdmBleManager manager,
            CdmBleAssociationRequest request,
            ICdmBleAssociationCallback callback) {
        manager.requestAssociation(request, callback);
    }

    /**
     * Sets bound and associated and clears failed, so a state that previously failed becomes a
     * success; the cache entry lets a later address lookup find the devId.
     */
    private void markAssociated(@NonNull AssociationState state, @NonNull String address) {
        state.address = address;
        state.bound = true;
        state.associated = true;
        state.failed = false;
        deviceMacCache.put(address, state.devId);
    }

    /**
     * A null or empty MAC removes the stored entry instead of writing an empty value; apply()
     * persists asynchronously.
     */
    private void saveDeviceMac(@NonNull String devId, @Nullable String mac) {
        if (TextUtils.isEmpty(mac)) {
            clearDeviceMac(devId);
            return;
        }
        preferences.edit()
                .putString(KEY_DEVICE_MAC_PREFIX + devId, mac)
                .apply();
    }

    /**
     * Returns -1 when devId is empty, when no BLE manager is available, or when getDeviceType
     * throws; otherwise it returns whatever getDeviceType reports.
     */
    private int queryBleDeviceType(@Nullable String devId) {
        if (TextUtils.isEmpty(devId)) {
            return -1;
        }
        IThingBleManager bleManager = getBleManager();
        if (bleManager == null) {
            return -1;
        }
        int deviceType;
        try {
            deviceType = bleManager.getDeviceType(devId);
        } catch (Throwable t) {
            L.w("ThingCdmKeepAlive", "queryBleDeviceType failed, devId=" + devId + ", err=" + t.getMessage());
            return -1;
        }
        return deviceType;
    }

    private void reconnectAfterCdmIfNeeded(
            @NonNull String devId,
            boolean isBleDevice,
            @NonNull String reason) {
        // Non-BLE devices are skipped; reason only appears in the log lines.
        if (!isBleDevice) {
            return;
        }
        try {
            // Forced level, direct connect and the 180000 ms scan timeout, wrapped in a
            // one-element list because connectBleDevice takes a list.
            BleConnectBuilder builder = new BleConnectBuilder()
                    .setDevId(devId)
                    .setLevel(BleConnectBuilder.Level.FORCE)
                    .setDirectConnect(true)
                    .setScanTimeout(RECONNECT_SCAN_TIMEOUT_MS);
            List<BleConnectBuilder> builders = new ArrayList<>();
            builders.add(builder);
            // This only starts the connection and does not wait; any exception from building or
            // connecting is caught and logged.
            ThingHomeSdk.getBleManager().connectBleDevice(builders);
            L.i("ThingCdmKeepAlive", "reconnectAfterCdmIfNeeded triggered, devId=" + devId + ", reason=" + reason);
        } catch (Throwable t) {
            L.e("ThingCdmKeepAlive", "reconnectAfterCdmIfNeeded failed, devId=" + devId + ", reason=" + reason, t);
        }
    }

    private void registerBleKeepAliveByUuid(
            @NonNull String devId,
            @Nullable String productMacHex) {

        // The MAC must decode to exactly six bytes, which is twelve hex digits; a null result or
        // any other length aborts before a filter or pending intent is created.
        byte[] macBytes = HexUtils.hexToBytes(productMacHex);
        if (macBytes == null || macBytes.length != 6) {
            // Never register BLE keepalive with a null/invalid mac.
            L.e("ThingCdmKeepAlive", String.format(
                    "registerBleKeepAliveByUuid abort: invalid productMac, devId=%s, productMacHex=%s",
                    devId, productMacHex));
            return;
        }
        try {
            Object scanFilter = KeepAliveScanFilter.build(macBytes);
            Object pendingIntent = ThingBleKeepAliveReceiver.createPendingIntent(getAppContext());
            // Parameter types of BleKeepAliveService.registerBleKeepAlive, invoked reflectively.
            Class<?>[] paramTypes = new Class<?>[]{
                    ScanFilter.class,
                    PendingIntent.class
            };
            Object[] args = new Object[]{scanFilter, pendingIntent};
            // A false result means the service method could not be reached and is logged as an
            // abort; exceptions while building the filter or intent fall to the catch instead.
            boolean invoked = invokeBleKeepAlive(
                    "registerBleKeepAlive",
                    paramTypes,
                    args);
            if (!invoked) {
                L.e("ThingCdmKeepAlive", String.format(
                        "registerBleKeepAliveByUuid abort: BleKeepAliveService unreachable, devId=%s", devId));
                return;
            }

            L.i("ThingCdmKeepAlive", String.format(
                    "registerBleKeepAliveByUuid registered, devId=%s, productMac=%s",
                    devId, productMacHex));
        } catch (Exception e) {
            L.e("ThingCdmKeepAlive", "registerBleKeepAliveByUuid failed, devId=" + devId, e);
        }
    }

}
