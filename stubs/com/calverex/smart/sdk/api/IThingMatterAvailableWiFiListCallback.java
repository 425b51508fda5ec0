/*
 * Stand-in for the device SDK's callback of the Wi-Fi networks that a Matter device sees.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.List;

public interface IThingMatterAvailableWiFiListCallback {
    void onSuccess(List<WiFiScanResult> list);

    void onError(String errorCode, String errorMsg);
}
