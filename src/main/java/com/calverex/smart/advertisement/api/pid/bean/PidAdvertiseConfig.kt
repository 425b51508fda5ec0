/*
 * How a device's banner advertisement shows: its banner code and name, where and when it shows,
 * its kind, whether videos play by themselves and how often the banner turns, and whether the user
 * may close it.
 */
package com.calverex.smart.advertisement.api.pid.bean

data class PidAdvertiseConfig(
    val bannerCode: String?,
    val bannerName: String?,
    val showLocation: Int?,
    val visibleState: Int?,
    val pubClient: String?,
    val bannerType: Int?,
    val videoAutoPlay: Boolean?,
    val playInterval: Int?,
    val isUserCloseable: Boolean,
    val operatorTime: Long?
)
