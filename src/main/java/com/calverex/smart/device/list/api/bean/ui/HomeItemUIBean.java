/*
 * One device (or group) as the device lists show it: id ("dev-<id>" or "group-<id>"), title,
 * icon, room, whether it is online or hidden, the data points it lets the user operate and shows as
 * sensors, its switch data points, flags (extras), and any other
 * property a data mapper fills in by name.
 */
package com.calverex.smart.device.list.api.bean.ui;

import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.SensorUIBean;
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
    /** Shared with this home by another account. */
    private boolean shared;
    private boolean GHADev;
    private boolean showAllSubItems;
    private List<ClientDpUiBean> deviceUiBeanList = new ArrayList<>();
    private List<SensorUIBean> sensorUIBeanList = new ArrayList<>();
    private List<String> switchDpIds;
    /** Flags a data mapper attaches, as alternating key and value entries. */
    private ArrayList<Object> extras;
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
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    /** Whether the item is in a room (its room name is known). */
    public boolean hasRoom() { return roomName != null && !roomName.isEmpty(); }
    public boolean isGHADev() { return GHADev; }
    public void setGHADev(boolean GHADev) { this.GHADev = GHADev; }
    public boolean isShowAllSubItems() { return showAllSubItems; }
    public void setShowAllSubItems(boolean showAllSubItems) { this.showAllSubItems = showAllSubItems; }
    public List<ClientDpUiBean> getDeviceUiBeanList() { return deviceUiBeanList; }
    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) { this.deviceUiBeanList = deviceUiBeanList; }
    public List<SensorUIBean> getSensorUIBeanList() { return sensorUIBeanList; }
    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeanList) { this.sensorUIBeanList = sensorUIBeanList; }
    public List<String> getSwitchDpIds() { return switchDpIds; }
    public void setSwitchDpIds(List<String> switchDpIds) { this.switchDpIds = switchDpIds; }
    public ArrayList<Object> getExtras() { return extras; }
    public void setExtras(ArrayList<Object> extras) { this.extras = extras; }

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
