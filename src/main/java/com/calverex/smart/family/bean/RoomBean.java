/*
 * A room of the family (home) module, as its room lists and tags show it: id and name.
 */
package com.calverex.smart.family.bean;

public class RoomBean {
    private long roomId;
    private String roomName;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
