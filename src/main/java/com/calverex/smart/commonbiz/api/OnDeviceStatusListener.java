/*
 * Told of changes to one device as the device SDK reports them: its information, its data points
 * (a JSON object of point id to value) and its online state.
 */
package com.calverex.smart.commonbiz.api;

public interface OnDeviceStatusListener {

    void onDevInfoUpdate(String devId);

    void onDpUpdate(String devId, String dps);

    void onStatusChanged(String devId, boolean online);
}
