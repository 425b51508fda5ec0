/*
 * A commissionable Matter device's BLE advertisement (Matter service data): its discriminator,
 * vendor and product ids, and the kind of device a BLE-found Matter device is.
 */
package com.calverex.sdk.matter.discover.ble.bean;

import com.calverex.smart.sdk.bean.MatterFeatureInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class ThingMatterLeBean {
    public int discriminator;
    public int vendorId;
    public int productId;
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    private MatterDeviceTypeEnum deviceType = MatterDeviceTypeEnum.WIFI;
    private boolean thingMatter;

    public MatterDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }
}
