/* Part of the BLE SDK stand-in: the outcome of sending data to a device over its channel. */
package com.calverex.smart.android.ble.api;

public interface OnBleSendChannelListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
