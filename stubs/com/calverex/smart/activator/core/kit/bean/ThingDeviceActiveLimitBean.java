/*
 * Stand-in for the pairing SDK's refusal of a device that may not be paired (a limit reached):
 * the device's id and name, and the error code.
 */
package com.calverex.smart.activator.core.kit.bean;

public class ThingDeviceActiveLimitBean {
    private String id;
    private String name;
    private String errorCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
