/*
 * Stand-in for the home SDK's room record, as the cloud sends it: the room's id, name, background
 * image, the ids of the devices in it (their records come from the home SDK's cache) and its groups.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class RoomBean {
    private long roomId;
    private String name;
    private String background;
    private List<String> devIds = new ArrayList<>();
    private List<GroupBean> groupList = new ArrayList<>();

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /** The cached records of the room's devices. */
    public List<DeviceBean> getDeviceList() {
        List<DeviceBean> devices = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (device != null) {
                devices.add(device);
            }
        }
        return devices;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }
}
