/*
 * An item of a device list that hears whether the list scrolls fast (it may then hold back work
 * such as loading pictures) or has slowed down or stopped.
 */
package com.calverex.smart.device.list.api

interface ScrollSpeedListener {
    fun onScrollSpeedChanged(fast: Boolean)
}
