/*
 * Hears how a Matter device's activation ends: added to the cloud (its record) or failed, and how
 * the Matter support check (hand-over from another ecosystem) ended.
 */
package com.calverex.sdk.matter.api;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IMatterActivatorListener {
    void onActivatorSuccess(DeviceBean deviceBean);

    void onError(String error, String message);

    void onMatterSupportFail(String code, String error);

    void onMatterSupportFinish();
}
