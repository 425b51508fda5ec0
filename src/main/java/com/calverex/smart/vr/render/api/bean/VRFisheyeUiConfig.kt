/*
 * The fisheye view's config as callers see it: circle scale and crop factor of the VR image,
 * zoom range, drag and gyro sensitivity. A null field leaves the current value.
 */
package com.calverex.smart.vr.render.api.bean

data class VRFisheyeUiConfig(
    val circleScale: Float? = null,
    val cropFactor: Float? = null,
    val minZoom: Float? = null,
    val maxZoom: Float? = null,
    val dragSensitivity: Float? = null,
    val gyroSensitivity: Float? = null,
)
