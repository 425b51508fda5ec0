/*
 * Stand-in for the device SDK's entry point to devices. Device records come from the home data
 * cache (ThingHomeSdk). The extension capability module, which answers device-specific questions
 * such as BLE group support, is a separate plug-in of the SDK that this stand-in does not hold,
 * so getDeviceExtCap returns null as when that plug-in is not installed. The device operator asks the
 * cloud about devices; with no cloud here, the one that the stand-in starts with answers every
 * question with an error, and the SDK's operator is installed with setDeviceOperator.
 */
package com.calverex.sdk.os;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean;

import java.util.List;

public final class ThingOSDevice {

    /** Extension capabilities of devices. */
    public interface DeviceExtCap {
        boolean supportBleGroup(DeviceBean device);
    }

    /** The device questions that the SDK sends to the cloud. */
    public interface DeviceOperator {
        /** Which sub-device categories each of the gateways (by uuid) takes. */
        void getGatewayAvailableCategory(List<String> uuids,
                IThingResultCallback<List<GatewayAvailableCategoryBean>> callback);

        /** Sends an analytics event with its parameters (the stand-in writes it to the log). */
        default void reportLog(String eventId, java.util.Map<String, Object> params) {
            android.util.Log.i("ThingOSDevice", "report " + eventId + " " + params);
        }
    }

    private static volatile DeviceOperator deviceOperator =
            (uuids, callback) -> callback.onError("NO_CLOUD", "the device cloud is not reachable");

    private ThingOSDevice() {
    }

    public static DeviceOperator getDeviceOperator() {
        return deviceOperator;
    }

    public static void setDeviceOperator(DeviceOperator operator) {
        deviceOperator = operator;
    }

    public static DeviceBean getDeviceBean(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    public static DeviceExtCap getDeviceExtCap() {
        return null;
    }
}
