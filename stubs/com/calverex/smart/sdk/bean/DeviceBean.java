/*
 * Stand-in for the device SDK's device record for each device of a home: the cloud's record
 * (DeviceRespBean) with its name and icon, product, online state (overall and per way of reaching
 * it), data points (dps, and dpCodes: the same values by data point code), attribute bits, and the
 * kinds of link it has (BLE, mesh, Matter, ...).
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds one device's state as plain fields with getters and setters on top of the inherited
 * DeviceRespBean record, and derives a few answers from them. A null online flag counts as offline
 * in isCloudOnline, and a null dps map means no wake-up support. getCategory and getCategoryCode
 * read through productBean, so they give null until setProductBean has been called. isThreadGwDev
 * tests bit 0x10 of the protocol attribute that DeviceRespBean supplies: a value of 0x12 passes,
 * and 0x02 does not. Reachability per link is kept apart from the cloud flag, in an EnumSet that
 * setCommunicationOnline adds to or removes from. A type that was never set, or was set to false,
 * therefore reads as offline in getCommunicationOnline.
 */
public class DeviceBean extends DeviceRespBean {
    private String name;
    private String productId;
    private String iconUrl;
    private String parentDevId;
    private String communicationId;
    private String thingProductId;
    private String matterDevUuid;
    private String pv;
    private Boolean isOnline;
    private Boolean isShare;
    private String timezoneId = "";
    private boolean virtual;
    private Map<String, Object> dps;
    private Map<String, Object> dpCodes;
    private long devAttribute;
    private long baseAttribute;
    private ProductBean productBean;
    private ProductRefBean productRefBean;
    private DeviceBizPropBean deviceBizPropBean;
    private boolean tripartiteMatter;
    private boolean thingMatter;
    private boolean bleMesh;
    private boolean bluetooth;
    private boolean sigMesh;
    private boolean blueMesh;
    private boolean beacon;
    private boolean singleBle;
    private boolean bindableSubDevice;
    private int wifiEnableState;
    private int zigBeeBleSubEnableStatus;
    private int accessType;
    private int homeDisplayOrder;
    private int displayOrder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public String getCommunicationId() {
        return communicationId;
    }

    public void setCommunicationId(String communicationId) {
        this.communicationId = communicationId;
    }

    public String getThingProductId() {
        return thingProductId;
    }

    public void setThingProductId(String thingProductId) {
        this.thingProductId = thingProductId;
    }

    public String getMatterDevUuid() {
        return matterDevUuid;
    }

    public void setMatterDevUuid(String matterDevUuid) {
        this.matterDevUuid = matterDevUuid;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    /** Online as the cloud last reported it. */
    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    /** The time zone the device runs its timers in; empty until the cloud has told it. */
    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** Whether a sleeping camera can be woken for a call: it has the wake-up data point. */
    public boolean isSupportLowPowerWakeUp() {
        return dps != null && dps.containsKey("wireless_awake");
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    public long getBaseAttribute() {
        return baseAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    /** A Thread gateway (protocol attribute bit 0x10). */
    public boolean isThreadGwDev() {
        return (getProtocolAttribute() & 0x10) != 0;
    }

    public boolean isTripartiteMatter() {
        return tripartiteMatter;
    }

    public void setTripartiteMatter(boolean tripartiteMatter) {
        this.tripartiteMatter = tripartiteMatter;
    }

    /** Whether the device is a Matter device of the app's own platform (not a third party's). */
    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    /** Whether the device is in a Bluetooth mesh of the SDK's own kind (not a SIG mesh). */
    public boolean isBlueMesh() {
        return blueMesh;
    }

    public void setBlueMesh(boolean blueMesh) {
        this.blueMesh = blueMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public boolean isBeacon() {
        return beacon;
    }

    public void setBeacon(boolean beacon) {
        this.beacon = beacon;
    }

    public boolean isSingleBle() {
        return singleBle;
    }

    public void setSingleBle(boolean singleBle) {
        this.singleBle = singleBle;
    }

    public boolean isBindableSubDevice() {
        return bindableSubDevice;
    }

    public void setBindableSubDevice(boolean bindableSubDevice) {
        this.bindableSubDevice = bindableSubDevice;
    }

    public int getWifiEnableState() {
        return wifiEnableState;
    }

    public void setWifiEnableState(int wifiEnableState) {
        this.wifiEnableState = wifiEnableState;
    }

    public int getZigBeeBleSubEnableStatus() {
        return zigBeeBleSubEnableStatus;
    }

    public void setZigBeeBleSubEnableStatus(int zigBeeBleSubEnableStatus) {
        this.zigBeeBleSubEnableStatus = zigBeeBleSubEnableStatus;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    /** The device's place in its room's list. */
    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    private boolean configSigMesh;
    private boolean configBeacon;
    private final Set<CommunicationEnum> onlineBy = EnumSet.noneOf(CommunicationEnum.class);

    public boolean hasConfigSigMesh() {
        return configSigMesh;
    }

    public void setConfigSigMesh(boolean configSigMesh) {
        this.configSigMesh = configSigMesh;
    }

    public boolean hasConfigBeacon() {
        return configBeacon;
    }

    public void setConfigBeacon(boolean configBeacon) {
        this.configBeacon = configBeacon;
    }

    /** Whether the device can be reached this way now. */
    public boolean getCommunicationOnline(CommunicationEnum type) {
        return onlineBy.contains(type);
    }

    public void setCommunicationOnline(CommunicationEnum type, boolean online) {
        if (online) {
            onlineBy.add(type);
        } else {
            onlineBy.remove(type);
        }
    }
    private boolean zigBeeSubDev;
    private boolean subDev433;
    private boolean threadSubDev;

    /** A Zigbee sub-device, reached through a gateway. */
    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    /** A 433 MHz sub-device, reached through a gateway. */
    public boolean is433SubDev() {
        return subDev433;
    }

    public void set433SubDev(boolean subDev433) {
        this.subDev433 = subDev433;
    }

    /** A Thread sub-device, reached through a border router. */
    public boolean isThreadSubDev() {
        return threadSubDev;
    }

    public void setThreadSubDev(boolean threadSubDev) {
        this.threadSubDev = threadSubDev;
    }

    /** The product's category, or null without a product. */
    public String getCategory() {
        return productBean == null ? null : productBean.getCategory();
    }

    public String getCategoryCode() {
        return productBean == null ? null : productBean.getCategoryCode();
    }
}
