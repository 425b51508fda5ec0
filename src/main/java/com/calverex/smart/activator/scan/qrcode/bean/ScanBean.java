/*
 * What the cloud makes of a scanned code: the action it names and that action's data.
 */
package com.calverex.smart.activator.scan.qrcode.bean;

public class ScanBean {

    private String actionName;
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }

    @Override
    public String toString() {
        return "ScanBean{actionName=" + actionName + ", actionData=" + actionData + "}";
    }
}
