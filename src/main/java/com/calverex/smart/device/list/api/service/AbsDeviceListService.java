/*
 * The app's device list service: its config, the list's host, and asking the list to load again.
 */
package com.calverex.smart.device.list.api.service;

import com.calverex.smart.device.list.api.bean.DeviceListConfig;
import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.ui.IDeviceListController;

public abstract class AbsDeviceListService {
    public abstract DeviceListConfig getDeviceListConfig();

    /** The list's host screen, or null when no list shows. */
    public abstract IDeviceListController getDeviceListController();

    /** Loads the list again from the cloud. */
    public abstract void refreshDeviceList();

    /** Asks the list to load again soon. */
    public abstract void requestRefresh();

    /** Shows the list's current data again. */
    public abstract void notifyDataChanged();

    /** Loads the list again from the device's cache. */
    public abstract void refreshCache();

    /** The room the list shows, or null for the whole home. */
    public abstract RoomUIBean getCurrentRoom();
}
