/*
 * The home page's access to the devices of the home data.
 */
package com.calverex.smart.homepage.repo.api

import com.calverex.smart.sdk.bean.DeviceBean

interface IHomeDeviceCoreProxy {
    fun getDeviceBean(devId: String?): DeviceBean?
}
