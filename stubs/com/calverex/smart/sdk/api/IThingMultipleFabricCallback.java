/*
 * Stand-in for the device SDK's Matter multi-fabric callback: the network the device is on, and the
 * outcome of opening its commissioning window for another fabric.
 */
package com.calverex.smart.sdk.api;

public interface IThingMultipleFabricCallback {
    void onNetworkInfo(String ssid);

    void onSuccess(IThingMatterMultipleFabricDevice.SetupCodePayload payload);

    void onError(String code, String error);
}
