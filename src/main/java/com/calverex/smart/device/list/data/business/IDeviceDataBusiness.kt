/*
 * Loads the device list of a home, from the cloud or from the local cache, and hears the errors of
 * those loads.
 */
package com.calverex.smart.device.list.data.business

import com.calverex.smart.device.list.api.data.IDeviceRequestCallback

interface IDeviceDataBusiness {
    /** Loads the home's devices, groups and rooms; callback (may be null) hears how it ends. */
    fun requestDeviceList(homeId: Long, fromLocalCache: Boolean, callback: IDeviceRequestCallback?)

    fun onError(errorCode: String?, errorMsg: String?)
}
