/*
 * The device-share plug-in that hands a commissioned Matter device to the Google Home app: whether
 * a device may be handed over, and the handoff itself (a commissioning window on the device, then
 * the Google Home app's commissioning page with its setup code). Found through PluginManager.
 */
package com.calverex.smart.device.sharedevice.sdk;

import android.content.Context;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

public interface IGoogleHomeShareManager {
    void checkSupport(String devId, IThingResultCallback<Boolean> callback);

    void startCommissioning(Context context, String ssid, IResultCallback callback);
}
