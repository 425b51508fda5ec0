/*
 * The event bus event that a room's devices changed.
 */
package com.calverex.smart.home.adv.api.event

class RoomDeviceRefreshEvent
