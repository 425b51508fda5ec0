/*
 * Told the result of every stock operation, whoever started it.
 */
package com.calverex.smart.messagepush.api.bean;

public interface StockSyncCallback {
    void onStockSyncCallback(StockSyncDataBean syncDataBean);
}
