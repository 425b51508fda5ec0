/*
 * Hears a device list's state machine (registered in its ListenerRegistry).
 */
package com.calverex.smart.device.list.api.ui

interface IDeviceListStateChangeListener
