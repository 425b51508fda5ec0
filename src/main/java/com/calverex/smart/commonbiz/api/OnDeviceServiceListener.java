/*
 * Told of changes to the current home's devices and groups: renames, removals, additions, and
 * the devices and groups shared with the user.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {

    void onDeviceNameChanged(String devId, String newName);

    void onDeviceRemoved(String devId);

    void onDevicesAdd(List<String> devicesIds, boolean roomRelationChanged);

    void onGroupAdd(long groupId);

    void onGroupDissolved(long groupId);

    void onGroupNameChanged(long groupId, String newName);

    void onShareDeviceChanged(List<DeviceBean> deviceBeans);

    void onShareFamilyRemoved();

    void onShareGroupChanged(List<GroupBean> groupBeans);
}
