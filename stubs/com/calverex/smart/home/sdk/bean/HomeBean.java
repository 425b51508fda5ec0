/*
 * Stand-in for the home SDK's home record, as the cloud sends it: id, name, type (1 for a home
 * shown as spaces), location and its place name, the user's role in it (admin or not), its rooms,
 * and its devices and groups, and whether the user has accepted the home's invitation.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.ArrayList;
import java.util.List;

public class HomeBean {
    private long homeId;
    private String name;
    private int homeType;
    private double lat;
    private double lon;
    private String geoName;
    private int role;
    private boolean admin;
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<GroupBean> groupList = new ArrayList<>();
    private List<RoomBean> rooms = new ArrayList<>();
    /** The user's answer to the home's invitation: 1 while it waits, 2 once accepted. */
    private int homeStatus = 2;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHomeType() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }
}
