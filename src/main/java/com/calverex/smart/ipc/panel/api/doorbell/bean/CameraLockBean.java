/*
 * A door lock paired with a doorbell camera: its device id, name and whether it is unlocked.
 */
package com.calverex.smart.ipc.panel.api.doorbell.bean;

public class CameraLockBean {
    private String devId;
    private String name;
    private boolean unLock;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUnLock() {
        return unLock;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }
}
