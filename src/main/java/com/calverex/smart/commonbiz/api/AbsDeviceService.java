/*
 * The device service: it is told of each device and group change (as an OnDeviceServiceListener)
 * and passes it on to the listeners added to it.
 */
package com.calverex.smart.commonbiz.api;

import unnamed.ServiceHandle;

public abstract class AbsDeviceService extends ServiceHandle implements OnDeviceServiceListener {

    public abstract void addDeviceListener(OnDeviceServiceListener listener);

    public abstract void removeDeviceListener(OnDeviceServiceListener listener);
}
