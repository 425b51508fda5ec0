/*
 * Stand-in for the pairing SDK's record of a device found by the fast (lightning) search: its uuid.
 */
package com.calverex.smart.activator.core.kit.bean;

public class LightningSearchBean {
    private final String uuid;

    public LightningSearchBean(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
