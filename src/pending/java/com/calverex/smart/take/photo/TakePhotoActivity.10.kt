/*
 * Full-screen activity that shows a CameraX preview, lets the user pick an image from the gallery
 * as well, and displays the resulting bitmap. onCreate inflates the layout and then runs a fixed
 * chain of setup helpers for insets, controls, orientation tracking, camera binding, buttons and
 * zoom. onResume starts the scan animation, resumes the camera and re-enables orientation
 * tracking; onPause and onDestroy undo those steps in reverse. Gallery results come back through
 * onActivityResult, which records the chosen file before showing the decoded image. The companion
 * start2 builds the launch Intent and decides between a result-returning start, a plain start or a
 * new-task start.
 */
package com.calverex.smart.take.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.ImageCapture
import java.io.File
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.GalleryPicker
import unnamed.ResultHelper
import unnamed.ResultLauncher
import unnamed.ServiceLocator
import unnamed.StatusBarUtils
import unnamed.Tracer
import unnamed.ZoomController

class TakePhotoActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any setup helper runs. Reading it earlier, for example from
     * startScanAnimation before onCreate has finished, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTakePhotoBinding
    /**
     * Stays null until a capture use case is stored. onConfigurationChanged reaches it only
     * through a safe call, so rotation updates are silently skipped while it is null.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Bound camera handle. onDestroy uses it to switch the torch off, and onResume checks it for
     * null before refreshing camera state, so both work before a camera is bound.
     */
    private var camera: Camera? = null
    /**
     * Holds the file most recently picked from the gallery. A later successful pick replaces it. A
     * pick that resolves to no path leaves the earlier value in place.
     */
    private var chooseFile: File? = null
    /**
     * Lifecycle: enabled in onResume, disabled in onPause and kept for the next resume, then
     * disabled and set to null in onDestroy. Every use goes through a safe call, so lifecycle
     * callbacks after destruction do nothing here.
     */
    private var orientationListener: OrientationEventListener? = null
    /**
     * Last known device orientation. onResume passes it to rotateCameraIcons while the screen is
     * not yet initialized, so the icons match the current device orientation when the screen
     * returns.
     */
    private var deviceOrientation = 0
    /**
     * Rotation applied to the shown image. It is set to 0 for gallery picks, so a picked file
     * carries no rotation from the camera path.
     */
    private var captureOrientation = 0
    /**
     * While this is false, every onResume rotates the camera icons and, when a camera is bound,
     * refreshes camera state.
     */
    private var initialized = false
    /**
     * One zoom controller per activity instance. It is created with the activity and is not
     * recreated across resumes.
     */
    private val zoomController = ZoomController()
    private val permissionLauncher: ResultLauncher<String>

    /**
     * Called from onResume. It does nothing when cameraHelper reports scanning as disabled.
     * Otherwise it posts the three-argument overload to the scan view's message queue, so the
     * animation starts on the UI thread after the current message, not during the resume callback.
     */
    private fun startScanAnimation() {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        if (!cameraHelper.isScanEnabled()) {
            return
        }
        // The cast throws ClassCastException if the scan view's parent is not a View. Both the
        // view and its parent are captured here so the posted block uses these exact instances.
        val scan = binding.scanView
        val parent = scan.parent as View
        scan.post { startScanAnimation(parent, scan, this) }
    }

    /**
     * Returns a fixed page name regardless of activity state or extras.
     */
    override fun getPageName(): String {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        return "TakePhotoActivity"
    }

    /**
     * Sets up edge-to-edge display. The status bar is made immersive with its dark-mode flag set
     * to true, and the navigation bar is painted black with its dark-mode flag set to false.
     */
    override fun initSystemBarColor() {
        StatusBarUtils.immersive(this)
        StatusBarUtils.setStatusBarDarkMode(this, true)
        StatusBarUtils.setNavigationBarColor(this, Color.BLACK)
        StatusBarUtils.setNavigationBarDarkMode(this, false)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
    }

    /**
     * Always returns false. Bottom insets are applied separately by applyBottomBarInsets in
     * onCreate.
     */
    override fun isSystemBarsPadding(): Boolean {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        return false
    }

    /**
     * Gallery result handler. super runs first for every result. Only the image-pick request code
     * with RESULT_OK is handled here; cancelled picks and other request codes fall through with no
     * change to chooseFile or the display.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold. For example, the pick request code with RESULT_CANCELED skips
        // the block entirely.
        if (requestCode == REQ_PICK_IMAGE && RESULT_OK == resultCode) {
            val picker = cameraHelper
            // Turns the returned Intent into a filesystem path using the picker options from
            // cameraHelper. A null or empty path returns early, before chooseFile is touched, so
            // the previous selection and display remain.
            val path = GalleryPicker.resolvePath(this, data, picker.getPickerOptions())
            if (path.isNullOrEmpty()) {
                Tracer.tick()
                return
            }
            val file = File(path)
            chooseFile = file
            // Gallery images get no capture rotation, unlike camera shots, which depend on device
            // orientation.
            captureOrientation = 0
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that
            // value is passed to showCapturedPhoto unchanged.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            showCapturedPhoto(bitmap)
        }
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
    }

    /**
     * Back always reports RESULT_OK with an empty Intent, so the caller sees success even when no
     * photo was taken or picked. Finishing goes through ResultHelper.finish with argument 4, not
     * through super.onBackPressed.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent())
        ResultHelper.finish(this, 4)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
    }

    /**
     * Runs only for configuration changes this activity handles without being recreated. It points
     * the capture use case at the current display rotation so later shots match the screen; with
     * no capture use case yet, nothing is updated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        imageCapture?.setTargetRotation(getDisplayRotation())
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
    }

    /**
     * Order matters. The binding is inflated and attached as content before any helper that reads
     * views runs, and insets are applied once the root is in place. The orientation listener is
     * created before the camera is bound, and ensureCameraStarted runs last, after every control
     * has been wired up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityTakePhotoBinding.inflate(getLayoutInflater())
        binding = b
        setContentView(b.root)
        applyBottomBarInsets()
        initControls()
        initOrientationListener()
        bindCamera()
        setupCaptureButton()
        setupTorchButton()
        updateGuideButton()
        setupActionButtons()
        setupGalleryButton()
        hideBanner()
        setupShutterButton()
        setupZoomControls()
        ensureCameraStarted()
    }

    /**
     * super runs first, then cleanup. The torch is switched off if a camera and its control exist,
     * the orientation listener is disabled and dropped so no more callbacks arrive, and any
     * running rotation animation is cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        camera?.cameraControl?.enableTorch(false)
        orientationListener?.disable()
        orientationListener = null
        cancelRotationAnimation()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
    }

    /**
     * Stops the scan animation and disables orientation callbacks while the screen is hidden. The
     * listener object is kept, so onResume can re-enable it without creating a new one.
     */
    override fun onPause() {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        super.onPause()
        stopScanAnimation()
        orientationListener?.disable()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
    }

    /**
     * Mirrors onPause. super runs first, then the scan animation restarts, any pending camera work
     * resumes, orientation callbacks are re-enabled and control visibility is recomputed. The icon
     * rotation and camera-state refresh run only while not initialized.
     */
    override fun onResume() {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        super.onResume()
        startScanAnimation()
        resumePendingCamera()
        orientationListener?.enable()
        updateControlVisibility()
        if (!initialized) {
            rotateCameraIcons(deviceOrientation)
            // Guards updateCameraState for resumes that happen before a camera has been bound.
            if (camera != null) {
                updateCameraState()
            }
        }
    }

    companion object {
        /**
         * Request code used when launching the gallery picker; onActivityResult matches results
         * against it.
         */
        private const val REQ_PICK_IMAGE: Int = 272

        /**
         * Entry point for other code. A null context falls back to ServiceLocator.getContext(),
         * and a null bundle becomes an empty Bundle, so the Intent always carries an extras
         * bundle.
         */
        @JvmStatic
        fun start2(context: Context?, bundle: Bundle?, requestCode: Int) {
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            val ctx = context ?: ServiceLocator.getContext()
            val intent = Intent(ctx, TakePhotoActivity::class.java)
            intent.putExtras(bundle ?: Bundle())

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application context, so the flag is added only in
            // that case.
            val isActivity = ctx is Activity
            if (!isActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // Chooses the launch path. Examples: requestCode 5 with an Activity starts for a
            // result; requestCode 0 or -1 with an Activity starts without a result; a non-Activity
            // context ignores requestCode and starts directly. The arguments 3 and false are
            // passed unchanged to ResultHelper on both Activity paths.
            if (requestCode > 0 && isActivity) {
                ResultHelper.startActivityForResult(ctx as Activity, intent, requestCode, 3, false)
            } else if (isActivity) {
                ResultHelper.startActivity(ctx as Activity, intent, 3, false)
            } else {
                ctx.startActivity(intent)
            }
        }
    }
}
