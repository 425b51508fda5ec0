/*
 * One action a scene can make a device do: the data point it sets and the name shown for it.
 */
package com.calverex.smart.scene.model.device

data class DeviceActionDetailBean(val dpId: Int, val name: String?)
