/* Stand-in for the BLE plug-in of the device SDK: its managers (the BLE device manager is com.calverex.smart.android.ble.IThingBleManager) of BLE devices and of each home's BLE mesh. */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    IThingBleMeshManager getBleMeshManager();

    interface IThingBleMeshManager {
        /** Creates the BLE mesh network of a home; the callback may be null. */
        void createBleMesh(long homeId, IResultCallback callback);
    }
}
