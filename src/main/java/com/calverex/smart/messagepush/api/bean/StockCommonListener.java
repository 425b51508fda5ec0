/*
 * Told how one stock operation on a device ended.
 */
package com.calverex.smart.messagepush.api.bean;

public interface StockCommonListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
