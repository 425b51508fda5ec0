/*
 * What the BLE connection to a device being paired holds (its link and the PASE session opened over
 * it); releaseConnectResource lets both go when the pairing ends.
 */
package com.calverex.sdk.matter.discover.ble;

import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matterlib.MatterControllerHolder;

public enum BleServiceConnectManager {
    INSTANCE;

    public void releaseConnectResource() {
        BluetoothHelper.INSTANCE.onDestroy();
        MatterControllerHolder.getInstance().getController().closeBLEConnection();
    }
}
