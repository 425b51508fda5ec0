/* Stand-in for the BLE plug-in of the device SDK: its managers of BLE devices and of each home's BLE mesh. */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    IThingBleMeshManager getBleMeshManager();

    interface IThingBleManager {
        /** Sends raw (transparent) data to a connected BLE device. */
        void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);
    }

    interface IThingBleMeshManager {
        /** Creates the BLE mesh network of a home; the callback may be null. */
        void createBleMesh(long homeId, IResultCallback callback);
    }
}
