/*
 * Hears devices, groups and meshes come and go in the current home.
 */
package com.calverex.smart.home.sdk.api;

public interface IThingHomeStatusListener {
    void onDeviceAdded(String devId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
