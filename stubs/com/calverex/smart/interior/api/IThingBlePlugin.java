/* Stand-in for the BLE plug-in of the device SDK: its manager of BLE devices. */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;

public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    interface IThingBleManager {
        /** Sends raw (transparent) data to a connected BLE device. */
        void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);
    }
}
