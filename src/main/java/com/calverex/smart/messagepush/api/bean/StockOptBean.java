/*
 * One stock operation on a device: the stock it adds or deletes, or the whole list it writes.
 */
package com.calverex.smart.messagepush.api.bean;

import java.util.List;

public class StockOptBean {
    public String deviceId;
    public StockBean stock;
    public List<StockBean> stocks;
}
