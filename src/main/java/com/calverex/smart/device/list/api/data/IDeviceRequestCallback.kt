/*
 * Hears how one load of the device list ends: its data (and whether it came from the local cache),
 * or the error.
 */
package com.calverex.smart.device.list.api.data

interface IDeviceRequestCallback {
    fun onSuccess(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean)

    fun onError(errorCode: String?, errorMsg: String?)
}
