/*
 * Stand-in for the device SDK's handle on one device group: it sends data points to the group's
 * devices and tells its listener what changed.
 */
package com.calverex.smart.sdk.api;

public interface IThingGroup {
    void publishDps(String dps, IResultCallback callback);

    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void onDestroy();
}
