/*
 * Stand-in for the group SDK's cached group record: the group's id, name and how many devices it
 * holds.
 */
package com.calverex.smart.interior.device.bean;

public class GroupRespBean {
    private long id;
    private String name;
    private int deviceNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }
}
