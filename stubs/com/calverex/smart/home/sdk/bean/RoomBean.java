/*
 * Stand-in for the home SDK's room record, as the cloud sends it: the room's id and name.
 */
package com.calverex.smart.home.sdk.bean;

public class RoomBean {
    private long roomId;
    private String name;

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
}
