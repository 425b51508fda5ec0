/*
 * The kind of a Bluetooth device that the companion device manager associates: low energy or
 * classic.
 */
package com.calverex.smart.android.common.cdmbluetooth.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public enum CdmBleDeviceType {
    BLE,
    CLASSIC;

    /** The type of the given name; BLE for null or an unknown name. */
    public static CdmBleDeviceType fromString(@Nullable String name) {
        for (CdmBleDeviceType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return BLE;
    }
}
