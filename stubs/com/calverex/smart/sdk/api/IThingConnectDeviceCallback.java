/*
 * Stand-in for the device SDK's connect callback: the device was found (whether it is one of the
 * maker's own, and its kind), it was reached (the connect result), or the attempt failed.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public interface IThingConnectDeviceCallback {
    void onFound(boolean isThingMatter, MatterDeviceTypeEnum deviceType);

    void onConnected(ConnectResult connectResult);

    void onError(String errorCode, String errorMsg);
}
