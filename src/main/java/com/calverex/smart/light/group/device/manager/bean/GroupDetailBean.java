/*
 * A light group's detail as the cloud gives it: its name, the room it is in (0 until the cloud has
 * placed it) and whether it is a data-point group.
 */
package com.calverex.smart.light.group.device.manager.bean;

public class GroupDetailBean {
    private String name;
    private long roomId;
    private boolean dpGroupOrNot;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public boolean getDpGroupOrNot() { return dpGroupOrNot; }
    public void setDpGroupOrNot(boolean dpGroupOrNot) { this.dpGroupOrNot = dpGroupOrNot; }
}
