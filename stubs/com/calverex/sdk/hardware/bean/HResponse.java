/*
 * Stand-in for the hardware SDK's device reply: frame type, the replying device, result code and
 * payload.
 */
package com.calverex.sdk.hardware.bean;

public class HResponse {
    private int type;
    private String devId;
    private int code;
    private byte[] dataBinary;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }

    public void setDataBinary(byte[] dataBinary) {
        this.dataBinary = dataBinary;
    }
}
