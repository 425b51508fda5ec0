/*
 * Stand-in for the Matter SDK's discovered device as handed to discovery listeners: how and as
 * what kind it was found, its discriminator, feature bits and the raw record it came from.
 */
package com.calverex.sdk.matter.discover.bean;

import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.MatterFeatureInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class DiscoveryBean {
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    private MatterDeviceTypeEnum deviceType;
    private boolean thingMatter;
    private DiscoveryResult.DiscoveryType discoveryType;
    private Object parseObject;
    private int discoveryDiscriminator;

    public MatterDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MatterDeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }

    public DiscoveryResult.DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(DiscoveryResult.DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }

    public Object getParseObject() {
        return parseObject;
    }

    public void setParseObject(Object parseObject) {
        this.parseObject = parseObject;
    }

    public int getDiscoveryDiscriminator() {
        return discoveryDiscriminator;
    }

    public void setDiscoveryDiscriminator(int discoveryDiscriminator) {
        this.discoveryDiscriminator = discoveryDiscriminator;
    }
}
