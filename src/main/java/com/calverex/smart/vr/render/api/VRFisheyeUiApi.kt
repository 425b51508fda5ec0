/*
 * The control API of a fisheye view: config, display rotation and mode, I420 frame input, view
 * lock and reset, and the host lifecycle (pause, resume, release).
 */
package com.calverex.smart.vr.render.api

import com.calverex.smart.vr.render.api.bean.VRFisheyeUiConfig

interface VRFisheyeUiApi {
    /** The current mode, as an index into the view's modes. */
    val displayMode: Int

    /** The current config; null fields are unset. */
    val config: VRFisheyeUiConfig

    fun setConfig(config: VRFisheyeUiConfig)

    fun setDisplayRotation(rotation: Int)

    fun setDisplayMode(mode: Int)

    fun submitI420(y: ByteArray, u: ByteArray, v: ByteArray, width: Int, height: Int, rotationDegrees: Int)

    fun setViewLocked(locked: Boolean)

    fun resetView()

    fun onPause()

    fun onResume()

    fun release()
}
