/*
 * The BLE link that the Matter controller's BLE layer commissions a device over: the chip reports
 * the link closed when commissioning no longer needs it, and onDestroy closes it when the pairing
 * ends.
 */
package com.calverex.sdk.matter.discover;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;

public enum BluetoothHelper {
    INSTANCE;

    private volatile BluetoothGatt gatt;

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void onNotifyChipConnectionClosed(int connId) {
        close();
    }

    public void onDestroy() {
        close();
    }

    @SuppressLint("MissingPermission")
    private void close() {
        BluetoothGatt current = gatt;
        gatt = null;
        if (current != null) {
            current.close();
        }
    }
}
