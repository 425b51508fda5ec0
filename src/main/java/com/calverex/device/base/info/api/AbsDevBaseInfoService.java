/*
 * Declares the device-info service that concrete services extend: checks for position editing, a
 * room lookup, and a register, unregister and notify set for position-change listeners. queryRoom
 * takes a forceRefresh flag along with the home and device ids. How caching and listener dispatch
 * work is up to the subclass.
 */
package com.calverex.device.base.info.api;

import com.calverex.device.base.info.api.bean.PositionChangedModel;
import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.device.base.info.api.callback.IPositionChangedListener;

import unnamed.ServiceHandle;

public abstract class AbsDevBaseInfoService extends ServiceHandle {

    /* 是否开启了位置编辑*/
    public abstract boolean isPositionSupported();

    /* 是否存储了位置信息*/
    public abstract boolean hasPositionInfo();

    /* 查询房间信息*/
    public abstract RoomBean queryRoom(boolean forceRefresh,long homeId,String devId);

    /* 注册位置变更监听回调*/
    public abstract void registerPositionListener(IPositionChangedListener changedListener);

    /* 取消注册位置变更监听回调*/
    public abstract void unregisterPositionListener(IPositionChangedListener changedListener);

    /* 通知设备位置变更*/
    public abstract void notifyPositionChanged(PositionChangedModel model);

}
