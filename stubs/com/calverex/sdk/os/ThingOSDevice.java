/*
 * Stand-in for the device SDK's entry point to devices. Device records come from the home data
 * cache (ThingHomeSdk). The extension capability module, which answers device-specific questions
 * such as BLE group support, is a separate plug-in of the SDK that this stand-in does not hold,
 * so getDeviceExtCap returns null as when that plug-in is not installed.
 */
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class ThingOSDevice {

    /** Extension capabilities of devices. */
    public interface DeviceExtCap {
        boolean supportBleGroup(DeviceBean device);
    }

    private ThingOSDevice() {
    }

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public static DeviceExtCap getDeviceExtCap() {
        return null;
    }
}
