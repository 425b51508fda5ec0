/*
 * The answer to a front end's activation request: the mode it asked for, the activated device's
 * id, and the error code ("0" on success).
 */
package com.calverex.smart.plugin.tuniactivationmanager.bean;

public class DeviceActivateResultResponse {
    public String activeModel;
    public String deviceId;
    public String errorCode;
}
