/*
 * Renders a fisheye video stream inside a GLSurfaceView and lets the user look around it by
 * dragging, pinching, or turning the device. Decoded I420 frames, touch deltas, zoom factors,
 * config changes and sensor matrices all reach the renderer through queueEvent lambdas, so the
 * renderer is only touched from the GL thread. Rotation-vector samples are turned into a rotation
 * matrix and remapped to the current display rotation. Each sample is then copied into a pooled
 * array before it is queued. onHostResume registers the sensor and resumes GL, and onHostPause
 * undoes both. release runs once until the next resume.
 */
package com.calverex.smart.vr.render.view

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.opengl.Matrix
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.calverex.smart.vr.render.api.VRFisheyeUiApi
import unnamed.Logger7
import unnamed.WaitFlag

/**
 * Starts with visibility GONE, which is set in init. Callers also drive it as a
 * SensorEventListener and through VRFisheyeUiApi's lifecycle methods.
 */
@Keep
class VRFisheyeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle), SensorEventListener, VRFisheyeUiApi {

    /**
     * Gates onSensorChanged. It is set true only in onHostResume, so samples that arrive after a
     * pause are dropped.
     */
    @Volatile private var mActive = false
    @Volatile private var mDisplayRotation: Int = 0
    /**
     * False until the first sensor sample after a resume. enterVrSphereView skips its matrix
     * snapshot while it is false.
     */
    @Volatile private var mHasRotationSample: Boolean = false
    /**
     * Null after a resume, so the first sample can never count as a display-rotation change.
     */
    private var mLastAppliedDisplayRotation: Int? = null
    private var mLastValidTexRotation = 0
    /**
     * These previous-pointer fields are read by the touch listener to compute single-finger drag
     * deltas between MOVE events.
     */
    private var mPreviousPointerCount = 0
    private var mPreviousX = 0f
    private var mPreviousY = 0f
    /**
     * Incremented only inside GL-thread lambdas and passed to the renderer as the frame index,
     * starting at 1.
     */
    private var mReceivedFrameCount = 0
    @Volatile private var mReleased = false
    /**
     * Next slot in mRotationMatrixPool; it wraps modulo ROTATION_MATRIX_POOL_SIZE.
     */
    private var mRotationPoolSeq = 0
    private var mScaleDetector: ScaleGestureDetector? = null
    /**
     * Deadline in elapsedRealtime milliseconds. Samples that arrive before it, with no new
     * rotation change, mark the renderer's sensor state dirty.
     */
    @Volatile private var mSensorRebaseUntilElapsedRealtime: Long = 0L
    @Volatile private var mViewLocked = false

    private val mRenderer = VrRenderer()
    private var mDisableGyroDuringGesture = true
    /**
     * Holds the matrix straight from the rotation vector. mRotationMatrix holds it after remapping
     * for the display rotation.
     */
    private val mRawRotationMatrix = FloatArray(16)
    private val mRotationMatrix = FloatArray(16)
    /**
     * Each queued lambda gets its own copy, so later samples overwriting mRotationMatrix do not
     * change a matrix already queued. A slot is rewritten by the eighth snapshot after it.
     */
    private val mRotationMatrixPool = Array(ROTATION_MATRIX_POOL_SIZE) { FloatArray(16) }
    private val mSensorReset = WaitFlag()
    /**
     * Negative means unset, and resolveTextureRotation then falls back to the frame's own
     * rotation.
     */
    private var mPlayerRotationParam = -1f
    private var mRendererConfig = VrRenderer.RenderConfig()
    private var mUiConfig = VRFisheyeUiConfig()
    @Volatile private var mInvertDrag = true
    private val mGLView = GLSurfaceView(context)
    private var mSensorManager: SensorManager? = null
    private var mRotationSensor: Sensor? = null

    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int,
    ) = Unit

    /**
     * release is guarded by mReleased, so a detach after an explicit release does nothing more
     * before super runs.
     */
    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    /**
     * mActive is cleared before unregistering, so any sample delivered in between is ignored. The
     * renderer's sensor is disabled by a lambda queued before the GL view pauses.
     */
    fun onHostPause() {
        mActive = false
        mHasRotationSample = false
        mSensorManager?.unregisterListener(this)
        mGLView.run {
            queueEvent { mRenderer.setSensorEnabled(false) }
            onPause()
        }
    }

    /**
     * Clears mReleased so a released view can be resumed. It also resets the rotation tracking, so
     * the next sample is treated as a first sample.
     */
    fun onHostResume() {
        mReleased = false
        mActive = true
        mHasRotationSample = false
        mLastAppliedDisplayRotation = null
        mGLView.run {
            onResume()
            queueEvent {
                mRenderer.also {
                    it.requestFrameUpdate()
                    it.setSensorEnabled(true)
                }
            }
        }
        // Registers at SENSOR_DELAY_GAME only when the device has a rotation-vector sensor;
        // otherwise no samples ever arrive.
        mRotationSensor?.run {
            mSensorManager?.registerListener(this@VRFisheyeView, this, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onPause() {
        onHostPause()
    }

    override fun onResume() {
        onHostResume()
    }

    /**
     * Only rotation-vector samples are handled, and only while active. Each one is converted,
     * remapped, copied into a pool slot, and queued to the renderer with flags for reset, rotation
     * change, or rebase.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (sensorEvent.sensor.type == Sensor.TYPE_ROTATION_VECTOR && mActive) {
            val firstSample = mHasRotationSample.not()
            SensorManager.getRotationMatrixFromVector(
                mRawRotationMatrix,
                sensorEvent.values
            )
            // Both branches yield the system rotation, so the value passed to setDisplayRotation
            // does not change effectiveRotation.
            val displayRotation = currentSystemDisplayRotation()
            val effectiveRotation = if (mDisplayRotation == displayRotation) {
                mDisplayRotation
            } else {
                displayRotation
            }
            val previousRotation = mLastAppliedDisplayRotation
            // Example: the previous sample was at rotation 0 and this one is at 1, so
            // rotationChanged is true. On the first sample, previousRotation is null, so it is
            // false.
            val rotationChanged = previousRotation != null &&
                    previousRotation != effectiveRotation
            mLastAppliedDisplayRotation = effectiveRotation
            val axes = sensorAxesForRotation(displayRotation = effectiveRotation)
            var remapped = true

            // Rotation 0 needs no remap. Other rotations use the axis pair from
            // sensorAxesForRotation.
            if (effectiveRotation == 0) {
                System.arraycopy(mRawRotationMatrix, 0, mRotationMatrix, 0, 16)
            } else {
                remapped = SensorManager.remapCoordinateSystem(
                    mRawRotationMatrix,
                    axes.x,
                    axes.y,
                    mRotationMatrix
                )
            }
            // remapCoordinateSystem returns false on invalid axes. The raw matrix is then used
            // unchanged.
            if (!remapped) {
                System.arraycopy(mRawRotationMatrix, 0, mRotationMatrix, 0, 16)
            }
            mHasRotationSample = true
            // Example: a change at elapsedRealtime 10000 opens a rebase window until 10800.
            if (rotationChanged) {
                mSensorRebaseUntilElapsedRealtime =
                    SystemClock.elapsedRealtime() + DISPLAY_ROTATION_REBASE_SETTLE_MS
            }
            val rebaseWindowActive = SystemClock.elapsedRealtime() < mSensorRebaseUntilElapsedRealtime
            // The slot is taken, the index advanced, and then mRotationMatrix is copied in.
            val snapshot = mRotationMatrixPool[mRotationPoolSeq].also {
                mRotationPoolSeq = (mRotationPoolSeq + 1) % ROTATION_MATRIX_POOL_SIZE
            }.also {
                System.arraycopy(mRotationMatrix, 0, it, 0, 16)
            }
            // Its result drives both the log line and whether the queued lambda resets the view.
            val shouldResetView = mSensorReset.consumePending()
            if (firstSample || shouldResetView) {
                Logger7.log(
                    "Sensor",
                    "sensor sample first=$firstSample displayRotation=$effectiveRotation " +
                            "axes=${axes.x}/${axes.y} remapped=$remapped " +
                            "resetFromSensor=$shouldResetView"
                )
            }
            // The lambda captures snapshot and the flags by value. A rotation change takes
            // priority over the rebase-window dirty mark.
            mGLView.queueEvent {
                mRenderer.setSensorMatrix(snapshot)
                if (shouldResetView) mRenderer.resetView()
                if (rotationChanged) {
                    // previousRotation is non-null whenever rotationChanged is true; let only
                    // unwraps it.
                    previousRotation?.let { from ->
                        mRenderer.onRotationChanged(from, effectiveRotation)
                    }
                } else if (rebaseWindowActive) {
                    mRenderer.markSensorDirty()
                }
            }
        }
    }

    /**
     * invertDrag is passed as null, so the uiConfig setter leaves drag inversion untouched. The
     * uiConfig assignment runs first, so rendererConfig below already includes any merged UI
     * fields. Null zoom, drag or gyro values keep the current renderer values. The renderer may
     * receive applyConfig twice.
     */
    override fun setConfig(config: com.calverex.smart.vr.render.api.bean.VRFisheyeUiConfig) {
        uiConfig = VRFisheyeUiConfig(config.circleScale, config.cropFactor, invertDrag = null)
        val rendererConfig = mRendererConfig
        val minZoom = config.minZoom ?: rendererConfig.minZoom
        val maxZoom = config.maxZoom ?: mRendererConfig.maxZoom
        val dragSensitivity = config.dragSensitivity ?: mRendererConfig.dragSensitivity
        mRendererConfig = rendererConfig.copy(
            minZoom = minZoom,
            maxZoom = maxZoom,
            dragSensitivity = dragSensitivity,
            sensorSensitivity = config.gyroSensitivity ?: mRendererConfig.sensorSensitivity
        ).also { cfg ->
            mGLView.queueEvent { mRenderer.applyConfig(cfg) }
        }
    }

    /**
     * Accepts only Surface.ROTATION_0 through ROTATION_270 (0..3); anything else throws
     * IllegalArgumentException.
     */
    override fun setDisplayRotation(rotation: Int) {
        require(rotation in Surface.ROTATION_0..Surface.ROTATION_270) {
            "Unsupported display rotation: $rotation"
        }
        if (mDisplayRotation == rotation) return
        mDisplayRotation = rotation
    }

    /**
     * Only stored here. It is read on the GL thread in feedI420Frame when each frame's texture
     * rotation is resolved.
     */
    fun setPlayerRotation(rotation: Float) {
        mPlayerRotationParam = rotation
    }

    override fun submitI420(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        width: Int,
        height: Int,
        rotationDegrees: Int,
    ) {
        feedI420Frame(y, u, v, width, height, rotationDegrees)
    }

    /**
     * Reads the renderer's mode from the caller's thread and exposes it as the ViewMode ordinal.
     */
    override val displayMode: Int get() = mRenderer.viewMode.ordinal

    /**
     * mode is an index into ViewMode.values(); out-of-range values throw IllegalArgumentException.
     */
    override fun setDisplayMode(mode: Int) {
        val modes = ViewMode.values()
        require(mode >= 0 && mode < modes.size) {
            "Unsupported VR display mode: $mode"
        }
        setVRViewMode(modes[mode])
    }

    /**
     * The crop factor is reported only when a circle scale is set; otherwise both are null.
     */
    override val config: com.calverex.smart.vr.render.api.bean.VRFisheyeUiConfig get() {
        val rendererConfig = mRendererConfig
        val vrCircleScale = mUiConfig.vrCircleScale
        return com.calverex.smart.vr.render.api.bean.VRFisheyeUiConfig(
            vrCircleScale,
            vrCircleScale?.run { rendererConfig.vrCropFactor },
            rendererConfig.minZoom,
            rendererConfig.maxZoom,
            rendererConfig.dragSensitivity,
            rendererConfig.sensorSensitivity
        )
    }

    /**
     * The getter returns the live mUiConfig. The setter patches it in place rather than replacing
     * it, and pushes a merged renderer config only when renderer fields are present.
     */
    var uiConfig: VRFisheyeUiConfig
        get() = mUiConfig
        set(config) {
            mUiConfig.applyPatch(config)
            config.invertDrag?.run {
                mInvertDrag = this
            }
            if (mUiConfig.hasRendererFields()) {
                mRendererConfig = mUiConfig.merge(mRendererConfig).also { cfg ->
                    mGLView.queueEvent { mRenderer.applyConfig(cfg) }
                }
            }
        }

    /**
     * The setter updates the field and forwards the value to the renderer on the GL thread.
     */
    var invertDrag: Boolean
        get() = mInvertDrag
        set(invert) {
            mInvertDrag = invert
            mGLView.queueEvent { mRenderer.setInvertDrag(invert) }
        }

    val viewLocked: Boolean
        get() = mViewLocked

    /**
     * Stores the lock and queues the matching gyro lock on the renderer.
     */
    override fun setViewLocked(locked: Boolean) {
        mViewLocked = locked
        mGLView.queueEvent {
            mRenderer.setGyroLocked(locked)
        }
    }

    /**
     * With resetOrientation, no snapshot is taken, and the view is reset only if setWaiting
     * returns true for the sensor-presence argument. Without it, the latest remapped matrix is
     * queued ahead of the mode switch, provided a sample exists.
     */
    fun enterVrSphereView(
        resetOrientation: Boolean,
    ) {
        val willReset = resetOrientation && mSensorReset.setWaiting(mRotationSensor != null)
        val snapshot = if (!mHasRotationSample || resetOrientation) null else {
            mRotationMatrixPool[mRotationPoolSeq].also {
                mRotationPoolSeq = (mRotationPoolSeq + 1) % ROTATION_MATRIX_POOL_SIZE
            }.also { System.arraycopy(mRotationMatrix, 0, it, 0, 16) }
        }
        mGLView.queueEvent {
            mRenderer.also {
                snapshot?.let { matrix -> it.setSensorMatrix(matrix) }
                it.viewMode = ViewMode.VR_SPHERE
                if (willReset) it.resetView()
            }
        }
    }

    /**
     * Clears the lock both here and in the renderer before resetting, so a reset always leaves the
     * gyro unlocked.
     */
    override fun resetView() {
        mViewLocked = false
        mGLView.queueEvent {
            mRenderer.run {
                setGyroLocked(locked = false)
                resetView()
            }
        }
    }

    /**
     * mReleased makes repeated calls no-ops until onHostResume clears it. The renderer release is
     * queued after onHostPause has queued its sensor disable.
     */
    override fun release() {
        if (mReleased) return
        mReleased = true
        mSensorReset.reset()
        onHostPause()
        mGLView.queueEvent { mRenderer.release() }
    }

    /**
     * The queued lambda captures the arrays, not copies, so their contents are read on the GL
     * thread when the lambda runs.
     */
    fun feedI420Frame(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        width: Int,
        height: Int,
        rotationDegrees: Int,
    ) {
        mGLView.queueEvent {
            mReceivedFrameCount++
            // -1 skips the SEI branch; the frame's own rotation is the fallback
            val texRot = resolveTextureRotation(
                nRotationSei = -1,
                playerRotationDegrees = mPlayerRotationParam,
                lastValidRotation = rotationDegrees,
            )
            mLastValidTexRotation = texRot
            Logger7.log(
                "Frame",
                "direct I420 frame ${width}x$height sourceRot=$rotationDegrees playerRot=$mPlayerRotationParam texRot=$texRot"
            )
            mRenderer.queueI420Frame(
                y = y,
                u = u,
                v = v,
                width = width,
                height = height,
                rotation = texRot,
                frameIndex = mReceivedFrameCount,
            )
        }
    }

    /**
     * Leaving VR_SPHERE clears only the field lock here and drops any pending sensor reset.
     * Entering VR_SPHERE always goes through enterVrSphereView with a reset request.
     */
    fun setVRViewMode(mode: ViewMode) {
        if (mode != ViewMode.VR_SPHERE && mViewLocked) {
            mViewLocked = false
        }
        if (mode != ViewMode.VR_SPHERE) {
            mSensorReset.reset()
        }
        if (mode == ViewMode.VR_SPHERE) {
            enterVrSphereView(true)
            return
        }
        mGLView.queueEvent { mRenderer.viewMode = mode }
    }

    /**
     * Applies only when mDisableGyroDuringGesture is true; it is initialised true and not changed
     * in this class.
     */
    private fun queueGestureGyroSuppression(suppressed: Boolean) {
        if (mDisableGyroDuringGesture.not()) return
        mGLView.queueEvent {
            mRenderer.setInputSuppressed(suppressed)
        }
    }

    /**
     * Sets up OpenGL ES 2 with the context preserved across pauses and continuous rendering, and
     * adds the GL view at full size. The identity matrices mean a snapshot taken before any sample
     * has no rotation.
     */
    init {
        mGLView.apply {
            setEGLContextClientVersion(2)
            preserveEGLContextOnPause = true
            setRenderer(mRenderer)
            renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
            setZOrderMediaOverlay(false)
            this@VRFisheyeView.addView(
                this,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }
        initTouchAndScale()
        mSensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mRotationSensor = mSensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        Matrix.setIdentityM(mRawRotationMatrix, 0)
        Matrix.setIdentityM(mRotationMatrix, 0)
        visibility = GONE
    }

    /**
     * The scale detector sees every event. DOWN and POINTER_DOWN suppress renderer input, and UP
     * and CANCEL decay drag and zoom and lift the suppression. Single-finger moves are skipped
     * during a pinch.
     */
    private fun initTouchAndScale() {
        run {
            val detector = ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        val scaleFactor = detector.scaleFactor
                        mGLView.queueEvent { mRenderer.onScale(scaleFactor = scaleFactor) }
                        return true
                    }

                    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                        queueGestureGyroSuppression(suppressed = true)
                        return true
                    }

                    override fun onScaleEnd(detector: ScaleGestureDetector) {
                        mGLView.queueEvent { mRenderer.decayZoom() }
                    }
                }
            )
            mScaleDetector = detector
            mGLView.setOnTouchListener { view, event ->
                detector.onTouchEvent(event)
                val pointerCount = event.pointerCount
                val action = event.actionMasked
                if (action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_POINTER_DOWN
                ) {
                    queueGestureGyroSuppression(suppressed = true)
                } else if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_CANCEL
                ) {
                    mGLView.queueEvent {
                        mRenderer.decayDrag()
                        mRenderer.decayZoom()
                        if (mDisableGyroDuringGesture) mRenderer.setInputSuppressed(false)
                    }
                }
                if (detector.isInProgress) {
                    mPreviousPointerCount = pointerCount
                    return@setOnTouchListener true
                }
                if (pointerCount == 1) {
                    val x = event.x
                    val y = event.y
                    if (action == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    // Requiring the previous event to also have one pointer avoids a jump when a
                    // second finger lifts. Example: x moving from 100 to 112 sends dx = 12.
                    if (action == MotionEvent.ACTION_MOVE &&
                        mPreviousPointerCount == 1 &&
                        mRenderer.isVrSphere
                    ) {
                        val dx = x - mPreviousX
                        val dy = y - mPreviousY
                        mGLView.queueEvent { mRenderer.onDrag(dx = dx, dy = dy) }
                    }
                    mPreviousX = x
                    mPreviousY = y
                }
                mPreviousPointerCount = pointerCount
                true
            }
        }
    }

    companion object {
        /**
         * Pool size 8 and an 800 ms rebase window after a display-rotation change.
         */
        private const val ROTATION_MATRIX_POOL_SIZE = 8
        private const val DISPLAY_ROTATION_REBASE_SETTLE_MS = 800L

        /**
         * A non-negative SEI value forces 0. A negative player rotation uses lastValidRotation.
         * Otherwise the truncated player rotation modulo 360 is used when it is 0, 90, 180 or 270,
         * and lastValidRotation is used when it is not.
         */
        private fun resolveTextureRotation(
            nRotationSei: Int,
            playerRotationDegrees: Float,
            lastValidRotation: Int,
        ): Int {
            return when {
                nRotationSei >= 0 -> 0
                playerRotationDegrees < 0f -> lastValidRotation
                else -> playerRotationDegrees.toInt().rem(360).let { rotation ->
                    if (rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270) {
                        rotation
                    } else {
                        lastValidRotation
                    }
                }
            }
        }

        /**
         * Maps a Surface rotation to the axis pair passed to remapCoordinateSystem; unknown values
         * use the natural axes.
         */
        fun sensorAxesForRotation(displayRotation: Int): SensorAxes {
            return when (displayRotation) {
                Surface.ROTATION_0 -> NATURAL_SENSOR_AXES
                Surface.ROTATION_90 -> LANDSCAPE_SENSOR_AXES
                Surface.ROTATION_180 -> REVERSE_PORTRAIT_SENSOR_AXES
                Surface.ROTATION_270 -> REVERSE_LANDSCAPE_SENSOR_AXES
                else -> NATURAL_SENSOR_AXES
            }
        }

        private val NATURAL_SENSOR_AXES = SensorAxes(
            SensorManager.AXIS_X,
            SensorManager.AXIS_Y
        )
        private val LANDSCAPE_SENSOR_AXES = SensorAxes(
            SensorManager.AXIS_Y,
            SensorManager.AXIS_MINUS_X
        )
        private val REVERSE_PORTRAIT_SENSOR_AXES = SensorAxes(
            SensorManager.AXIS_MINUS_X,
            SensorManager.AXIS_MINUS_Y
        )
        private val REVERSE_LANDSCAPE_SENSOR_AXES = SensorAxes(
            SensorManager.AXIS_MINUS_Y,
            SensorManager.AXIS_X
        )

        data class SensorAxes(
            val x: Int,
            val y: Int,
        )
    }

    /**
     * getDisplay is null while detached, so the WindowManager default display is used instead, and
     * ROTATION_0 if neither is available.
     */
    private fun currentSystemDisplayRotation(): Int {
        val display = getDisplay()
        return display?.rotation ?: (context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
            ?.defaultDisplay
            ?.rotation
            ?: Surface.ROTATION_0
    }
}
