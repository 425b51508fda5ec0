/*
 * Told when a device-pid banner hides for good (closed by the user or consent withdrawn).
 */
package com.calverex.smart.advertisement.pid.view

fun interface OnPidAdvertiseBannerGoneListener {
    fun onPidAdvertiseBannerGone()
}
