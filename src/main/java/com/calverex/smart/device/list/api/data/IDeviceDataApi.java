/*
 * The device list's data: its container, one device's SDK bean, and the notices that the data or
 * the home cards changed.
 */
package com.calverex.smart.device.list.api.data;

import com.calverex.smart.sdk.bean.DeviceBean;

public interface IDeviceDataApi {
    IDeviceUIDataContainer getDataContainer();

    DeviceBean getDeviceBean(String devId);

    /** Tells the lists that the data changed. */
    void notifyDataChanged();

    /** Tells the lists that the home card list changed. */
    void onCardListUpdated();

    /** How many of the current home's devices are cameras (IPC). */
    int getIpcDeviceCount();
}
