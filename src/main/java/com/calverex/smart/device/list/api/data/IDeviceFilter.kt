/*
 * Filters a device list before it is shown: returns the items to keep.
 */
package com.calverex.smart.device.list.api.data

interface IDeviceFilter<T> {
    fun filter(list: List<T>): List<T>
}
