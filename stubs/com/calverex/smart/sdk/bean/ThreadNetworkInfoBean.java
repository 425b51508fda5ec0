/*
 * Stand-in for the device SDK's Thread network of a gateway as the cloud keeps it: the operational
 * dataset (hex) that a device joins the network with.
 */
package com.calverex.smart.sdk.bean;

public class ThreadNetworkInfoBean {
    private String dataSet;

    public String getDataSet() {
        return dataSet;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }
}
