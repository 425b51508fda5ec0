/*
 * Stand-in for the pairing SDK's record of a device found by a scan: its ids, name and icon, its
 * address and type, the scan's time limit, the pairing modes it supports (first is preferred),
 * whether it can list the Wi-Fi it sees before pairing, the ways the scan found it, and its bind
 * level (3: the user's information must be completed first). Kept in page extras (serializable).
 */
package com.calverex.smart.activator.core.kit.bean;

import java.util.ArrayList;
import java.util.List;
import unnamed.ActivationMode;
import unnamed.ActiveMode;

public class ThingActivatorScanDeviceBean implements java.io.Serializable {
    private String uniqueId;
    private String uuid;
    private String name;
    private String icon;
    private String address;
    private String deviceType;
    private long timeout;
    private List<ActiveMode> supprotActivatorTypeList = new ArrayList<>();
    private boolean support5G;
    private boolean support4GActive;
    private boolean obtainWifiListBeforeActive;
    private List<ActivationMode> scanDeviceTypeList = new ArrayList<>();
    private int bindLevel;

    public int getBindLevel() {
        return bindLevel;
    }

    public void setBindLevel(int bindLevel) {
        this.bindLevel = bindLevel;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public List<ActiveMode> getSupprotActivatorTypeList() {
        return supprotActivatorTypeList;
    }

    public void setSupprotActivatorTypeList(List<ActiveMode> supprotActivatorTypeList) {
        this.supprotActivatorTypeList = supprotActivatorTypeList;
    }

    public boolean isSupport5G() {
        return support5G;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    public boolean isSupport4GActive() {
        return support4GActive;
    }

    public void setSupport4GActive(boolean support4GActive) {
        this.support4GActive = support4GActive;
    }

    public List<ActivationMode> getScanDeviceTypeList() {
        return scanDeviceTypeList;
    }

    public void setScanDeviceTypeList(List<ActivationMode> scanDeviceTypeList) {
        this.scanDeviceTypeList = scanDeviceTypeList;
    }

    public boolean isObtainWifiListBeforeActive() {
        return obtainWifiListBeforeActive;
    }

    public void setObtainWifiListBeforeActive(boolean obtainWifiListBeforeActive) {
        this.obtainWifiListBeforeActive = obtainWifiListBeforeActive;
    }
}
