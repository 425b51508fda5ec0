/*
 * A family (home) as the family screens pass it around: its home id.
 */
package com.calverex.smart.family.bean;

public class FamilyBean {
    private long homeId;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }
}
