/*
 * The BLE link that the Matter controller's BLE layer commissions a device over: the chip reports
 * the link closed when commissioning no longer needs it, and onDestroy closes it when the pairing
 * ends. In this build the controller stand-in commissions without opening a GATT link of the
 * app's own, so there is no link here to close.
 */
package com.calverex.sdk.matter.discover;

public enum BluetoothHelper {
    INSTANCE;

    public void onNotifyChipConnectionClosed(int connId) {
    }

    public void onDestroy() {
    }
}
