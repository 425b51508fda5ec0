/*
 * One function shortcut on a home device card: the id of its data point, and whether that point is
 * a boolean one (a switch that the card toggles itself).
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.bean;

public class HomeDeviceFunctionDataBean {
    private String id;
    private boolean boolDp;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean isBoolDp() { return boolDp; }
    public void setBoolDp(boolean boolDp) { this.boolDp = boolDp; }

    @Override
    public String toString() {
        return "HomeDeviceFunctionDataBean{id=" + id + ", boolDp=" + boolDp + "}";
    }
}
