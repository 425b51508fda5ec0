/*
 * The device list's current data: each device and group by id ("dev-<id>", "group-<id>"), and
 * the rooms.
 */
package com.calverex.smart.device.list.api.data;

import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.util.List;
import java.util.Map;

public interface IDeviceUIDataContainer {
    Map<String, HomeItemUIBean> getMap();

    List<RoomUIBean> getRooms();
}
