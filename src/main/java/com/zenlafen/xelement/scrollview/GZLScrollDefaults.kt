/*
 * Immutable scroll-view settings where every field has a default, so callers set only what
 * differs.
 */
package com.zenlafen.xelement.scrollview

/**
 * As a data class, copy(scrollY = true) returns a variant that keeps every other default.
 */
data class GZLScrollDefaults(
    val scrollX: Boolean = false,
    val scrollY: Boolean = false,
    val upperThresholdPx: Int = 50,
    val lowerThresholdPx: Int = 50,
    val hideScrollbar: Boolean = true,
    val bounces: Boolean = true,
    val refresherThresholdPx: Int = 45,
    val refresherDefaultStyle: GZLRefresherStyle = GZLRefresherStyle.BLACK,
    val refresherBackground: String = "#FFFFFF",
    val refresherTriggered: Boolean = false,
)
