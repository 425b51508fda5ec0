/*
 * A device found by a Bluetooth search: the device, its signal strength and its raw advertisement
 * (null when the platform gave none).
 */
package com.calverex.sdk.blelib.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return device == null ? null : device.getAddress();
    }
}
