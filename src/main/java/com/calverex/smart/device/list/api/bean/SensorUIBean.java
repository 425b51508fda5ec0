/*
 * One data point that a device list item shows as a sensor reading (temperature, humidity, ...).
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;

public class SensorUIBean implements Serializable {
    private String dpId;

    public String getDpId() { return dpId; }
    public void setDpId(String dpId) { this.dpId = dpId; }
}
