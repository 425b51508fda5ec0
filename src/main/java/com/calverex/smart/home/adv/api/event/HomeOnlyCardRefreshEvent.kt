/*
 * The event bus event that asks the home cards (not the device list) to reload after delayTime
 * milliseconds.
 */
package com.calverex.smart.home.adv.api.event

class HomeOnlyCardRefreshEvent(val delayTime: Long = 0L)
