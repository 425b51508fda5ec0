/*
 * A room's detail as the room settings show it: id, name, background image (empty for none) and
 * its devices and groups in order.
 */
package com.calverex.smart.family.bean;

import java.util.ArrayList;
import java.util.List;

public class TRoomBean {
    private long roomId;
    private String name;
    private String background = "";
    private List<DeviceInRoomBean> ids = new ArrayList<>();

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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(List<DeviceInRoomBean> ids) {
        this.ids = ids;
    }
}
