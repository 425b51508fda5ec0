/*
 * A device or group of a room as the room's detail lists it: its id (a device id, or a group id
 * as text), name, room name, type (DeviceType2), icon and place in the room's list.
 */
package com.calverex.smart.family.bean;

public class DeviceInRoomBean {
    private String id;
    private String name;
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
