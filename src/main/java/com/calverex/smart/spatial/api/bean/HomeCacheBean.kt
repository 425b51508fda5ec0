/*
 * Pairs a home's id and name; defaults allow construction with no arguments.
 */
package com.calverex.smart.spatial.api.bean

import androidx.annotation.Keep

@Keep
data class HomeCacheBean(
    val homeId: String = "",
    val homeName: String = ""
)
