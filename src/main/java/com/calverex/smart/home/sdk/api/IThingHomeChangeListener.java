/*
 * Hears the user's homes change: added, removed, renamed, the devices and groups shared with them,
 * and the connection to the cloud.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IThingHomeChangeListener {
    void onHomeAdded(long homeId);

    void onHomeRemoved(long homeId);

    void onHomeInfoChanged(long homeId);

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);

    void onServerConnectSuccess();
}
