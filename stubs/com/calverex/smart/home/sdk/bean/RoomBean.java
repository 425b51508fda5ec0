/*
 * Stand-in for the home SDK's room record, as the cloud sends it: the room's id, name and the ids
 * of the devices in it.
 */
package com.calverex.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomBean {
    private long roomId;
    private String name;
    private List<String> devIds = new ArrayList<>();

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
}
