/*
 * Declares the device-editing service: subclasses rename a device by its id, and edit a room using
 * only a home id and a room id.
 */
package com.calverex.device.base.info.api;

import android.content.Context;

import unnamed.ServiceHandle;

public abstract class AbsDevEditService extends ServiceHandle {

    /*编辑设备名称*/
    public abstract void editDeviceName(Context mContext, String name, String devId);

    /*编辑设备房间信息*/
    public abstract void editDeviceRoom(Context context, Long homeId, String roomId);
}
