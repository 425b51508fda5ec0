/*
 * Stand-in for the device SDK's record of one mesh network of its kind, as the cloud lists it.
 */
package com.calverex.smart.sdk.bean;

public class BeaconMeshBean {
    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }
}
