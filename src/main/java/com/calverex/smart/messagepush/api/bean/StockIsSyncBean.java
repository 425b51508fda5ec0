/*
 * Asks whether a stock operation is running on the device.
 */
package com.calverex.smart.messagepush.api.bean;

public class StockIsSyncBean {
    public String deviceId;
}
