/*
 * Stand-in for the device SDK's record of a commissioned Matter device: its device id, Matter
 * uuid, node id on the fabric, fabric id, product, kind, how it is reached and whether it is one
 * of the maker's own Matter devices.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class ThingMatterDeviceBean {
    private String devId;
    private String matterDevUuid;
    private long nodeId;
    private long fabricId;
    private String thingProductId;
    private int accessType;
    private MatterDeviceTypeEnum deviceTypeEnum;
    private boolean thingMatter;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getMatterDevUuid() {
        return matterDevUuid;
    }

    public void setMatterDevUuid(String matterDevUuid) {
        this.matterDevUuid = matterDevUuid;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getFabricId() {
        return fabricId;
    }

    public void setFabricId(long fabricId) {
        this.fabricId = fabricId;
    }

    public String getThingProductId() {
        return thingProductId;
    }

    public void setThingProductId(String thingProductId) {
        this.thingProductId = thingProductId;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public MatterDeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(MatterDeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }
}
