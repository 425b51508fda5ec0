/*
 * Stand-in for the device SDK's activation listener: the cloud reports the device activated, an
 * error, or a step of the activation.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IThingSmartActivatorListener {
    void onActiveSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMsg);

    void onStep(String step, Object data);
}
