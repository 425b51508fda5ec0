/*
 * The event bus event that a device was added to the home.
 */
package com.calverex.smart.home.adv.api.event

class DeviceAddedEvent(val devId: String? = null)
