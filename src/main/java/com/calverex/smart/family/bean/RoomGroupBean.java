/*
 * A group of the family's rooms as the room lists show it: the group's (tag's) name, empty for the
 * rooms that have no tag, and its rooms.
 */
package com.calverex.smart.family.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomGroupBean {
    private String roomGroupName = "";
    private List<RoomBean> rooms = new ArrayList<>();

    public String getRoomGroupName() {
        return roomGroupName;
    }

    public void setRoomGroupName(String roomGroupName) {
        this.roomGroupName = roomGroupName;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }
}
