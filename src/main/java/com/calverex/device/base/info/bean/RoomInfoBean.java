/*
 * One room offered in the device-info room picker: its name and whether it is the one chosen.
 */
package com.calverex.device.base.info.bean;

public class RoomInfoBean {
    private String roomName;
    private boolean selected;

    public RoomInfoBean(String roomName, boolean selected) {
        this.roomName = roomName;
        this.selected = selected;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isSelected() {
        return selected;
    }
}
