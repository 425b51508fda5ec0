/*
 * One kind of Bluetooth search (the LE scanner is one): start with a response that hears the
 * search start, each device found and its stop or cancellation; stop or cancel it.
 */
package com.calverex.sdk.blelib.search;

import com.calverex.sdk.blelib.search.response.BluetoothSearchResponse;

public abstract class BluetoothSearcher {
    public abstract void startScanBluetooth(BluetoothSearchResponse response);

    public abstract void stopScanBluetooth();

    public abstract void cancelScanBluetooth();
}
