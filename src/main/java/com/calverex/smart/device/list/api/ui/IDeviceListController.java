/*
 * What the device list's host screen does for it: the activity it shows in, adding a device, a
 * long press on an item, and switching the list to a home's data.
 */
package com.calverex.smart.device.list.api.ui;

import android.app.Activity;

public interface IDeviceListController {
    Activity getActivity();

    void onAddDeviceClick();

    void onItemLongPressed(Object item);

    /** Shows data of another home: the list (its observable owner), the home's data, and whether
     * to load it again from cache and cloud. */
    void switchHome(Object list, Object homeData, boolean reloadCache, boolean reloadCloud);
}
