/*
 * Hears that the device list's data changed (a load, a device's status, or the home's cards), with
 * the container that holds it; the list's config holds one (DeviceListConfig.dataUpdateListener).
 */
package com.calverex.smart.device.list.api.data

interface IDataUpdateListener {
    fun onDataUpdate(dataContainer: IDeviceUIDataContainer, fromRequest: Boolean)
}
