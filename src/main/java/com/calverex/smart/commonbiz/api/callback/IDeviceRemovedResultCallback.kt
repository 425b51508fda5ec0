/*
 * Outcome of a bulk device removal: onRemoveFailed gets the devices whose removal failed,
 * onUnbindFailed the devices that could not be unbound, onRemoveCompleted the success and failure
 * counts once all are done.
 */
package com.calverex.smart.commonbiz.api.callback

import com.calverex.smart.commonbiz.bean.DeviceRemovedBean

interface IDeviceRemovedResultCallback {
    fun onRemoveFailed(devIds: List<DeviceRemovedBean>?)

    fun onUnbindFailed(devIds: List<DeviceRemovedBean>?)

    fun onRemoveCompleted(successCount: Int, failCount: Int)
}
