/*
 * The device service: it is told of each device and group change (as an OnDeviceServiceListener)
 * and passes it on to the listeners added to it; it also parses a device's data points.
 */
package com.calverex.smart.commonbiz.api;

import com.calverex.smart.dp.parser.api.IDeviceDpParser;

import unnamed.ServiceHandle;

public abstract class AbsDeviceService extends ServiceHandle implements OnDeviceServiceListener {

    public abstract void addDeviceListener(OnDeviceServiceListener listener);

    public abstract void removeDeviceListener(OnDeviceServiceListener listener);

    /** The parsers of the device's data points, or null for a device that isn't loaded. */
    public abstract IDeviceDpParser getDeviceDpParser(String devId);
}
