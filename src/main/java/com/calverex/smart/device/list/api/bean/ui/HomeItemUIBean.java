/*
 * One device (or group) as the device lists show it: id ("dev-<id>" or "group-<id>"), title,
 * icon, room, whether it is online or hidden, the sub-devices and sensors it shows, and any other
 * property a data mapper fills in by name.
 */
package com.calverex.smart.device.list.api.bean.ui;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeItemUIBean implements Serializable {
    private String id;
    private String title;
    private String iconUrl;
    private String roomName;
    private int defaultIconRes;
    private boolean online = true;
    private boolean hide;
    private boolean GHADev;
    private boolean showAllSubItems;
    private List<Object> deviceUiBeanList = new ArrayList<>();
    private List<Object> sensorUIBeanList = new ArrayList<>();
    private final Map<String, Object> properties = new HashMap<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public int getDefaultIconRes() { return defaultIconRes; }
    public void setDefaultIconRes(int defaultIconRes) { this.defaultIconRes = defaultIconRes; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
    public boolean isGHADev() { return GHADev; }
    public void setGHADev(boolean GHADev) { this.GHADev = GHADev; }
    public boolean isShowAllSubItems() { return showAllSubItems; }
    public void setShowAllSubItems(boolean showAllSubItems) { this.showAllSubItems = showAllSubItems; }
    public List<Object> getDeviceUiBeanList() { return deviceUiBeanList; }
    public void setDeviceUiBeanList(List<Object> deviceUiBeanList) { this.deviceUiBeanList = deviceUiBeanList; }
    public List<Object> getSensorUIBeanList() { return sensorUIBeanList; }
    public void setSensorUIBeanList(List<Object> sensorUIBeanList) { this.sensorUIBeanList = sensorUIBeanList; }

    /** Sets a property that a data mapper worked out. */
    public void updateProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** The names of what differs from other (null when nothing does, or other isn't one). */
    public List<String> diff(HomeItemUIBean other) {
        if (other == null) {
            return null;
        }
        List<String> changed = new ArrayList<>();
        if (!Objects.equals(title, other.title)) changed.add("title");
        if (!Objects.equals(iconUrl, other.iconUrl)) changed.add("iconUrl");
        if (!Objects.equals(roomName, other.roomName)) changed.add("roomName");
        if (online != other.online) changed.add("online");
        if (hide != other.hide) changed.add("hide");
        if (!Objects.equals(properties, other.properties)) changed.add("properties");
        return changed.isEmpty() ? null : changed;
    }
}
