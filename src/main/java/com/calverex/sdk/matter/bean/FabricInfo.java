/*
 * The Matter fabric that the app's controller commissions devices into.
 */
package com.calverex.sdk.matter.bean;

public class FabricInfo {
    public long fabricId;

    public FabricInfo(long fabricId) {
        this.fabricId = fabricId;
    }
}
