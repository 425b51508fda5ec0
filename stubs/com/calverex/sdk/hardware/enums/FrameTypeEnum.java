/*
 * Stand-in for the hardware SDK's LAN frame kinds, under the names the app's provisioning code
 * uses. The numbers only tell the kinds apart here; they are not the device protocol's values.
 */
package com.calverex.sdk.hardware.enums;

public enum FrameTypeEnum {
    APP_SEND_BROADCAST(1),
    AP_CONFIG(2),
    AP_CONFIG_ACK(3),
    AP_CONFIG_NEW(4),
    AP_CONFIG_SEND_SECURITY_INFO(5),
    LAN_AP_ROUTER_TYPE(6),
    LAN_QUERY_WIFI_LIST(7),
    LAN_REQUEST_ACTIVE_TYPE(8),
    LAN_REQUEST_DEVICE_TYPE(9),
    LAN_REQUEST_SCHEMA_TYPE(10),
    LAN_REQUEST_SCHOOL_TIME_TYPE(11);

    public final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
