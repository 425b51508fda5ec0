/*
 * Generic listener told of a switch value, its update time and CloudSwitchType.
 */
package com.calverex.smart.earphone.enhance.api.listener

import unnamed.CloudSwitchType

interface ICloudSwitchListener<T, P> {
    fun onSwitchUpdated(switchParam: T, updateTime: P, type: CloudSwitchType)
}
