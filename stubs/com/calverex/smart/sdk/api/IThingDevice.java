/*
 * Stand-in for the device SDK's handle on one device: sends data points to it, reports its
 * changes to a listener, and removes it from the home.
 */
package com.calverex.smart.sdk.api;

public interface IThingDevice {

    /** Sends data points, a JSON object of point id to value, such as {"1":true}. */
    void publishDps(String dps, IResultCallback callback);

    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();

    /** Gives the device a new name. */
    void renameDevice(String name, IResultCallback callback);

    /** Removes the device from its home. */
    void removeDevice(IResultCallback callback);
}
