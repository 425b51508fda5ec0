/*
 * Turns the outcome of polling for a Thread sub-device bind into a result on the listener of the
 * shared ActivatorStopper. A success is passed on only when the polled device's uuid matches the
 * one its ThreadBindCallback expects. On a mismatch or an error, a device already activated over
 * BLE is reported through activateByBle instead.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

public class ThreadActivatorListener implements IThingSmartActivatorListener {

    public final ThreadBindCallback callback;

    public ThreadActivatorListener(ThreadBindCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActiveSuccess(DeviceBean deviceBean) {
        // Status becomes SUCCESS before the uuid check, so it changes even when the poll returns a
        // different device.
        ActivatorStatus.current = ActivatorStatus.SUCCESS;
        L.i("thing_matter_pair ", "[PAIR_MATTER_ ] activatorThreadDevice success " + deviceBean.getDevId() + " uuid：" + callback.expectedUuid + " device uuid：" + deviceBean.getUuid());
        // TextUtils.equals counts two null uuids as equal, so a null expected uuid matches a
        // device whose uuid is also null.
        if (TextUtils.equals(callback.expectedUuid, deviceBean.getUuid())) {
            // The listener is read from the stopper at callback time and may be null, in which
            // case the result is dropped.
            IMatterActivatorListener listener = callback.stopper.listener;
            if (listener != null) {
                listener.onActivatorSuccess(deviceBean);
            }
        } else {
            if (callback.bleDevice != null) {
                L.w("thing_matter_pair ", "[Thread sub device ] poll returned another device, current device already activated by ble, treat as success. devId=" + callback.bleDevice.getDevId());
                callback.stopper.activateByBle(callback.bleDevice);
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        L.e("thing_matter_pair ", "[Thread sub device ] activator fail： " + errorMsg);
        // A BLE activation takes priority over the poll error, so the listener's onError fires
        // only when no BLE device was given.
        if (callback.bleDevice != null) {
            L.w("thing_matter_pair ", "[Thread sub device ] bind result poll failed but device already activated by ble, treat as success. devId=" + callback.bleDevice.getDevId());
            callback.stopper.activateByBle(callback.bleDevice);
            return;
        }
        IMatterActivatorListener listener = callback.stopper.listener;
        if (listener != null) {
            listener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onStep(String step, Object o) {
        L.i("thing_matter_pair ", "[Thread sub device ] activator onStep： " + step);
    }
}
