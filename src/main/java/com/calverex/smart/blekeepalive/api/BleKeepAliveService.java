/*
 * Keeps a background BLE scan for devices associated by manufacturer data: registerBleKeepAlive
 * adds the device's filter to one low-power scan whose results the system delivers to the given
 * intent (ThingBleKeepAliveReceiver) even while the app is not running; unRegisterBleKeepAlive
 * ends it. The CDM keep-alive reaches it by class name through ServiceLocator.
 */
package com.calverex.smart.blekeepalive.api;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceLocator;

public class BleKeepAliveService {
    private static final String TAG = "BleKeepAliveService";

    private final List<ScanFilter> filters = new ArrayList<>();

    /** Adds the filter to the keep-alive scan and (re)starts it with this intent. */
    @SuppressLint("MissingPermission")
    public synchronized void registerBleKeepAlive(@NonNull ScanFilter filter, @NonNull PendingIntent intent) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        BluetoothLeScanner scanner = scanner();
        if (scanner == null) {
            throw new IllegalStateException("Bluetooth LE scanner unavailable");
        }
        scanner.stopScan(intent);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build();
        int rc = scanner.startScan(new ArrayList<>(filters), settings, intent);
        L.i(TAG, "registerBleKeepAlive filters=" + filters.size() + ", rc=" + rc);
    }

    /** Ends the keep-alive scan of this intent. */
    @SuppressLint("MissingPermission")
    public synchronized void unRegisterBleKeepAlive(@NonNull PendingIntent intent) {
        filters.clear();
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) {
            scanner.stopScan(intent);
        }
        L.i(TAG, "unRegisterBleKeepAlive");
    }

    private static BluetoothLeScanner scanner() {
        BluetoothManager manager = (BluetoothManager) ServiceLocator.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }
}
