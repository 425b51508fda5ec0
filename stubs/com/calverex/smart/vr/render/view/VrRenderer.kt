/*
 * Stand-in for the fisheye GL renderer (a renderer is not rebuilt here). It keeps the state that
 * the view drives (mode, zoom within the config's range, drag angles, sensor matrix, gyro lock,
 * the last queued I420 frame) and on each GL frame only clears the surface.
 */
package com.calverex.smart.vr.render.view

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class VrRenderer : GLSurfaceView.Renderer {

    data class RenderConfig(
        val minZoom: Float = 1f,
        val maxZoom: Float = 4f,
        val dragSensitivity: Float = 0.2f,
        val sensorSensitivity: Float = 1f,
        val vrCircleScale: Float = 1f,
        val vrCropFactor: Float = 1f,
    )

    var viewMode: ViewMode = ViewMode.ORIGINAL_STREAM
    val isVrSphere: Boolean get() = viewMode == ViewMode.VR_SPHERE

    var config = RenderConfig()
        private set
    var zoom = 1f
        private set
    var yawDegrees = 0f
        private set
    var pitchDegrees = 0f
        private set
    var frameWidth = 0
        private set
    var frameHeight = 0
        private set
    var frameRotation = 0
        private set
    var lastFrameIndex = 0
        private set

    private val sensorMatrix = FloatArray(16)
    private var sensorEnabled = false
    private var sensorDirty = false
    private var gyroLocked = false
    private var inputSuppressed = false
    private var invertDrag = true
    private var frameRequested = false
    private var released = false

    fun applyConfig(cfg: RenderConfig) {
        config = cfg
        zoom = zoom.coerceIn(cfg.minZoom, cfg.maxZoom)
    }

    fun requestFrameUpdate() {
        frameRequested = true
    }

    fun setSensorEnabled(enabled: Boolean) {
        sensorEnabled = enabled
    }

    fun setSensorMatrix(matrix: FloatArray) {
        if (gyroLocked || inputSuppressed) return
        System.arraycopy(matrix, 0, sensorMatrix, 0, 16)
        sensorDirty = false
    }

    fun markSensorDirty() {
        sensorDirty = true
    }

    fun onRotationChanged(from: Int, to: Int) {
        if (from != to) sensorDirty = true
    }

    fun resetView() {
        zoom = config.minZoom
        yawDegrees = 0f
        pitchDegrees = 0f
    }

    fun setGyroLocked(locked: Boolean) {
        gyroLocked = locked
    }

    fun setInputSuppressed(suppressed: Boolean) {
        inputSuppressed = suppressed
    }

    fun setInvertDrag(invert: Boolean) {
        invertDrag = invert
    }

    fun onScale(scaleFactor: Float) {
        zoom = (zoom * scaleFactor).coerceIn(config.minZoom, config.maxZoom)
    }

    fun onDrag(dx: Float, dy: Float) {
        val sign = if (invertDrag) -1f else 1f
        yawDegrees = (yawDegrees + sign * dx * config.dragSensitivity) % 360f
        pitchDegrees = (pitchDegrees + sign * dy * config.dragSensitivity).coerceIn(-90f, 90f)
    }

    /** Drag and zoom have no inertia here, so nothing decays. */
    fun decayDrag() = Unit

    fun decayZoom() = Unit

    fun queueI420Frame(
        y: ByteArray, u: ByteArray, v: ByteArray,
        width: Int, height: Int, rotation: Int, frameIndex: Int,
    ) {
        if (released) return
        frameWidth = width
        frameHeight = height
        frameRotation = rotation
        lastFrameIndex = frameIndex
        frameRequested = true
    }

    fun release() {
        released = true
        frameWidth = 0
        frameHeight = 0
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onDrawFrame(gl: GL10?) {
        frameRequested = false
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }
}
