/*
 * One data point that a device list item lets the user operate (a switch, a mode, ...); id is the
 * data point's id.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;

public class ClientDpUiBean implements Serializable {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
