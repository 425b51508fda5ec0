/*
 * Stand-in for the pairing SDK's record of a failed activation: the device's id (its uniqueId),
 * the error code and message.
 */
package com.calverex.smart.activator.core.kit.bean;

public class ThingDeviceActiveErrorBean {
    private String id;
    private String errCode;
    private String errMsg;

    public ThingDeviceActiveErrorBean(String id, String errCode, String errMsg) {
        this.id = id;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getId() {
        return id;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
