/*
 * Stand-in for the device SDK's commissioning callback: the device was added (its cloud record),
 * the attempt failed, or the device's attestation failed and the user may go on anyway.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface MatterActivatorCallback {
    void onActivatorSuccess(DeviceBean deviceBean);

    void onError(String errorCode, String errorMessage);

    void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);
}
