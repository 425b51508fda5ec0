/*
 * A panel device on a card: one data point (dpId) of a real device that the card switches, with
 * its name, icon, room, place in the card's order and live state.
 */
package com.calverex.smart.home.adv.api.bean;

import java.io.Serializable;

/**
 * A panel device card that compares itself with another only by panelDeviceId for identity, and by
 * switch state, online state, name, icon and room name for content. It gives no partial-update
 * payload.
 */
public class PanelDeviceBean implements Serializable, HomeCardDataDiff {
    private String panelDeviceId;
    private String realDeviceId;
    private int dpId;
    private String name;
    private String icon;
    private String roomId;
    private String roomName;
    private boolean switchOn;
    /**
     * Starts as true, so a bean that no one has filled in yet shows as online.
     */
    private boolean online = true;
    /**
     * A boxed Integer, so it stays null until an order is set.
     */
    private Integer sortOrder;

    public String getPanelDeviceId() { return panelDeviceId; }
    public void setPanelDeviceId(String panelDeviceId) { this.panelDeviceId = panelDeviceId; }
    public String getRealDeviceId() { return realDeviceId; }
    public void setRealDeviceId(String realDeviceId) { this.realDeviceId = realDeviceId; }
    public int getDpId() { return dpId; }
    public void setDpId(int dpId) { this.dpId = dpId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public boolean isSwitchOn() { return switchOn; }
    public void setSwitchOn(boolean switchOn) { this.switchOn = switchOn; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public Integer getSortOrder() { return sortOrder; }
    public void setSortOrder(Integer sortOrder) { this.sortOrder = sortOrder; }

    @Override
    public boolean isSameObject(Object other) {
        // Uses Objects.equals, so two beans that both lack a panelDeviceId count as the same
        // object.
        return other instanceof PanelDeviceBean
                && java.util.Objects.equals(panelDeviceId, ((PanelDeviceBean) other).panelDeviceId);
    }

    @Override
    public boolean hasSameContent(Object other) {
        if (!(other instanceof PanelDeviceBean)) {
            return false;
        }
        PanelDeviceBean o = (PanelDeviceBean) other;
        // Content only matches for the same object. realDeviceId, dpId, roomId and sortOrder are
        // not compared, so a change to just the sort order or room id still counts as the same
        // content.
        return isSameObject(o) && switchOn == o.switchOn && online == o.online
                && java.util.Objects.equals(name, o.name) && java.util.Objects.equals(icon, o.icon)
                && java.util.Objects.equals(roomName, o.roomName);
    }

    @Override
    public Object diff(Object other) {
        // Always null, so a changed panel card gets no list of changed fields.
        return null;
    }
}
