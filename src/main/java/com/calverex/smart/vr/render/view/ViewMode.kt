/*
 * The fisheye view's display modes; the ordinal is the mode number that callers pass and read.
 */
package com.calverex.smart.vr.render.view

enum class ViewMode {
    ORIGINAL_STREAM,
    VR_SPHERE,
    FLAT_HORIZONTAL,
    FLAT_VERTICAL,
}
