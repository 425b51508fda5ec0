/*
 * A marketing dialog from the cloud's ad list; popTime counts the times it was pushed again, so
 * id and popTime together name one showing.
 */
package com.calverex.smart.advertisement.api.bean;

public class ADDialogBean extends ADBannerBean {
    private int popTime;

    public int getPopTime() { return popTime; }
    public void setPopTime(int popTime) { this.popTime = popTime; }
}
