/*
 * The network quality levels, from not yet known and offline to poor, moderate, good and
 * excellent.
 */
package com.calverex.smart.android.network.manager

enum class ThingSmartNetworkQuality {
    UNKNOWN,
    OFFLINE,
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT
}
