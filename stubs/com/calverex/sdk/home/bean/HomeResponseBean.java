/*
 * Stand-in for the home SDK's record of one home as the cloud returns it (and as it is kept in
 * preferences as JSON): its id (gid), name, place, the user's role and whether the user is its
 * administrator.
 */
package com.calverex.sdk.home.bean;

public class HomeResponseBean {
    private Long gid;
    private String name;
    private String geoName;
    private double lat;
    private double lon;
    private int role;
    private boolean admin;

    public Long getGid() {
        return gid;
    }

    public void setGid(Long gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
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
}
