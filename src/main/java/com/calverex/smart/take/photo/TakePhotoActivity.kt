/*
 * Hosts a camera capture screen, keeping CameraX objects, orientation tracking and animation state
 * as mutable fields of the activity. Launch options are parsed lazily from the intent into a
 * bundle, and the mode object is built from that bundle, so whichever is read first triggers the
 * parse. Permission results arrive through a launcher created with the activity. A scan line can
 * sweep repeatedly over a parent view, and stopping it checks the same bundle flag that enables
 * scanning.
 */
package com.calverex.smart.take.photo

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.take.photo.model.ModelCheck
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlin.math.min
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.CommonStrings
import unnamed.Filler
import unnamed.GalleryPicker
import unnamed.GuideDialog2
import unnamed.ImageViewUtils
import unnamed.PhotoStrings
import unnamed.ResultHelper
import unnamed.Router2
import unnamed.ServiceLocator
import unnamed.StatReporter
import unnamed.StatusBarUtils
import unnamed.TakePhotoBundle
import unnamed.TakePhotoStrings
import unnamed.ToastUtil
import unnamed.Tracer
import unnamed.VibrationHelper
import unnamed.WindowInsetsHelper
import unnamed.ZoomController

class TakePhotoActivity : BaseActivity() {


    private lateinit var binding: ActivityTakePhotoBinding

    private var imageCapture: ImageCapture? = null
    private var cameraSelector: CameraSelector? = null
    private var camera: Camera? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var photoFile: File? = null
    private var orientationListener: OrientationEventListener? = null
    private var deviceOrientation = 0
    private var captureOrientation = 0
    private var rotationAngle = 0f
    private var captureLocked = false
    private var accumulatedRotation = 0f
    private var rotationAnimator: ValueAnimator? = null
    private var imageMatrix = Matrix()
    private var expanded = false
    private var scanAnimator: ObjectAnimator? = null
    private var cameraReady = false

    private val focusPoint = ZoomController()

    /**
     * Parsed only on first access and reused afterwards, so the log line is written once per
     * activity.
     */
    private val bundleData: TakePhotoBundle by lazy {
        TakePhotoBundle.parser.parse(intent).also {
            L.i(getPageName(), "bundleData = $it")
        }
    }

    private val viewModel: TakePhotoMode by lazy {
        TakePhotoMode.fromMode(bundleData.toMode())
    }

    /**
     * Created as a field initializer because the activity result API requires registration before
     * the activity is started.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(this, it)
    }

    // Maps a capture orientation in degrees (0, 90, 180, 270) to a rotation angle; anything else is 0.
    private fun toRotationDegrees(orientation: Int): Float {
        return when (orientation) {
            90 -> 90f
            180 -> 180f
            270 -> 270f
            else -> 0f
        }
    }

    // Current display rotation of the preview, 0 when the view is not attached to a display.
    private fun getOrientationFromDisplayRotation(): Int {
        return binding.previewView.display?.rotation ?: 0
    }

    private fun startScanAnimation(parent: View, scan: ImageView) {
        // Travel is the parent height minus the scan view height, at least 1 pixel; a 1000-pixel
        // parent with a 40-pixel scan line gives a 960-pixel sweep.
        val total = (parent.height - scan.height).coerceAtLeast(1)
        // Cancelling the old animator and resetting the offset lets repeated calls restart from
        // the top instead of stacking animations.
        scanAnimator?.cancel()
        scan.translationY = 0f
        scanAnimator = ObjectAnimator.ofFloat(scan, View.TRANSLATION_Y, 0f, total.toFloat()).apply {
            duration = 1200L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    private fun stopScanAnimation() {
        // Returns at once unless the bundle enables scanning, leaving scanAnimator untouched.
        if (!bundleData.isScanEnabled()) return
        scanAnimator?.cancel()
        scanAnimator = null
    }

    /**
     * Any exception from hasCamera counts as no back camera, so callers get false instead of a
     * crash.
     */
    private fun hasBackCamera(provider: ProcessCameraProvider): Boolean {
        return try {
            provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Same as hasBackCamera: an exception means the front camera is reported as absent.
     */
    private fun hasFrontCamera(provider: ProcessCameraProvider): Boolean {
        return try {
            provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
        } catch (e: Exception) {
            false
        }
    }

    private fun flipCamera() {
        // Disabled until the bindCamera callback runs, so repeated taps cannot start overlapping
        // rebinds.
        binding.imgSwitchCamera.isEnabled = false
        binding.imgSwitchCamera.isClickable = false

        // Toggle between back and front cameras
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        // Capture current preview as blur background
        val currentBitmap = binding.previewView.bitmap
        // If the preview has no frame yet, no blur overlay is shown.
        currentBitmap?.let {
            binding.imgBlur.visibility = View.VISIBLE
            ImageViewUtils.showBlur(binding.imgBlur, it)
        }

        bindCamera {
            // Only hide blur after preview is ready (we are already on main thread)
            binding.imgBlur.visibility = View.GONE
            ImageViewUtils.pulse(binding.imgSwitchCamera)
            // Re-enable the flip button after camera is ready
            binding.imgSwitchCamera.isEnabled = true
            binding.imgSwitchCamera.isClickable = true

            // This runs after the toggle, so it reports the camera just switched to.
            StatReporter.report(viewModel.statId(), "flip", if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) "front" else "back")
        }

    }

    private fun takePhoto() {
        // Capture the current device orientation
        captureOrientation = deviceOrientation

        StringBuilder().append("Taking photo at device orientation: $captureOrientation°")

        try {
            // Get the temp photo directory
            val photoDir = GalleryPicker.tempDirectory(this, bundleData.directory())

            StringBuilder().append("Using temp directory: $photoDir")

            // Create unique filename
            val fileName = "${System.currentTimeMillis()}.jpg"
            val photoFile = File(photoDir, fileName)

            StringBuilder().append("Photo file path: ${photoFile.absolutePath}")

            // Save the current preview frame
            val previewBitmap = binding.previewView.bitmap
            // With no preview bitmap, nothing is saved and nothing is logged as an error.
            if (previewBitmap != null) {
                playFlashAnimation {
                    showCapturedPhoto(previewBitmap)
                    // Saved at JPEG quality 100 after the bitmap has already been delivered.
                    FileOutputStream(photoFile).use { out ->
                        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }

                    setPhotoFile(this@TakePhotoActivity, photoFile)

                    StringBuilder().append("Photo saved successfully: ${photoFile.absolutePath}")
                    StatReporter.logEvent(viewModel.statId(), "take")
                }
            }
        } catch (e: Exception) {
            // Failures before the flash, such as resolving the temp directory, are logged and the
            // photo is skipped.
            L.e(TAG, "Failed to take photo", e)
        }
    }

    private fun rotateCameraIcons(deviceOrientation: Int) {
        // Rotate opposite to the image rotation
        val imageRotation = toRotationDegrees(deviceOrientation)
        // This local shadows the field of the same name, so the field is not changed here. For
        // example, 90 image degrees give a target of -90.
        val rotationAngle = -imageRotation

        val buttons = listOf<ImageView>(
            binding.imgExit, binding.imgTorch, binding.btnGallery, binding.imgSwitchCamera, binding.btnGuide, binding.imgRotate
        )

        buttons.forEach { button ->
            val delta = angleDelta(button.rotation, rotationAngle)
            // angleDelta turns the current and target angles into a relative turn, animated over
            // 300 ms.
            button.animate().rotationBy(delta).setDuration(300).start()
        }

        StringBuilder().append("Camera icons rotated to: ${rotationAngle}° (opposite to image rotation: ${imageRotation}°) for device orientation: $deviceOrientation°")
    }

    private fun initControls() {
        // Outside calorie mode the panel is hidden and no click handler is set.
        if (isCalorieMode().not()) {
            binding.calorieGuide.visibility = View.GONE
            return
        }
        binding.calorieGuide.visibility = View.VISIBLE
        binding.calorieGuideToggle.setOnClickListener { setCalorieGuideExpanded(!isCalorieGuideExpanded, true) }
        // The panel always starts collapsed, whatever expanded held before.
        setCalorieGuideExpanded(expanded = false)
        updateControlVisibility()
    }

    private fun updateControlVisibility() {
        // The panel is visible only in calorie mode while no photo is under review.
        binding.calorieGuide.visibility = if (isCalorieMode().not() || isPreviewMode) View.GONE else View.VISIBLE

    }
    private val zoomController = ZoomController()
    private var photoMatrix = Matrix()
    
    // Device orientation at the time the photo was captured
    private var capturedPhotoOrientation: Int = 0

    // ==================== State Management ====================
    private var isTorchOn = false
    /**
     * True while a captured photo is on screen for review. showCapturedPhoto sets it, the cancel
     * handler clears it, and both do so before calling updateControlVisibility.
     */
    private var isPreviewMode = false

    /**
     * Cleared each time showCapturedPhoto displays a new photo, so a lock left over from the
     * previous photo does not carry into the next one.
     */
    private var cancelPhotoAngleLocked = false
    /**
     * Holds the correction rotation in degrees for the photo now under review. It is the same
     * value passed to applyPhotoRotation, and it is overwritten on every new capture.
     */
    private var finishImageBitmapAngle = 0f
    
    private var lastRotation = 0f
    private var unifiedRotationAnimator: ValueAnimator? = null

    /**
     * Puts the screen into review mode for photoBitmap. The layouts are swapped first, the bitmap
     * is set on imgPhoto, and the rotation is applied in a posted block. Controls that only act on
     * the live preview are then hidden before control visibility is refreshed.
     */
    private fun showCapturedPhoto(photoBitmap: Bitmap) {
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // INVISIBLE rather than GONE keeps the capture layout's space in the layout, so switching
        // back does not shift surrounding views.
        binding.layoutCapture.visibility = View.INVISIBLE
        binding.layoutResult.visibility = View.VISIBLE
        ImageViewUtils.showIfReady(binding.imgCancel, binding.imgCapture)
        ImageViewUtils.hideIfReady(binding.imgComplete, binding.imgCapture)
        binding.layoutReviewTools.visibility = View.VISIBLE

        binding.imgPhoto.setImageBitmap(photoBitmap)
        binding.imgPhoto.visibility = View.VISIBLE
        
        // Rotation that corrects the photo for the device orientation at capture time
        val imageRotation = toRotationDegrees(captureOrientation)
        // Stored before the posted rotation runs, so other code reading this field sees the new
        // photo's angle right away, even before the view has rotated.
        finishImageBitmapAngle = imageRotation
        // The rotate button and the saved photo start from the angle the photo is shown at.
        accumulatedRotation = finishImageBitmapAngle
        
        // Clear rotation lock for new photo
        cancelPhotoAngleLocked = false
        // Set before updateControlVisibility runs further down, matching the order the cancel
        // handler uses when clearing the flag.
        isPreviewMode = true
        
        // Apply rotation after the image is set
        binding.imgPhoto.post {
            rotateFinishImage(imageRotation)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
        }
        
        // Torch, exit, pending text and preview actions are hidden during review. The cancel
        // handler restores them, with the pending text restored only when there is some.
        binding.imgTorch.visibility = View.GONE
        binding.imgExit.visibility = View.GONE
        binding.imgPendingText.visibility = View.GONE
        binding.layoutPreviewActions.visibility = View.GONE
        
        // Called after the mode flag and the hides above are set, so it starts from the
        // review-state layout.
        updateControlVisibility()
        
        // Show rotate button when photo is taken and in review mode
        binding.imgRotate.visibility = View.VISIBLE
        // Status messages are built but not emitted
        "Rotate button set to VISIBLE, current visibility: ${binding.imgRotate.visibility}"
        
        "Photo captured at ${captureOrientation}°, applying correction rotation: ${imageRotation}°"
    }

    // ==================== Camera Setup ====================

    private fun bindCamera() {
        // The body only checks lenses, sets cameraSelector and sets button visibility; no use case
        // is bound here.
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        // The switch listener is attached before the lens checks, so it is already present
        // whichever visibility the checks give the button.
        binding.imgSwitchCamera.setOnClickListener { flipCamera() }
        // get() waits for the provider future to complete, so the lens checks below always query a
        // ready provider.
        val cameraProvider = ProcessCameraProvider.getInstance(this).get()
        val hasBackCamera = hasBackCamera(cameraProvider)
        val hasFrontCamera = hasFrontCamera(cameraProvider)
        // With no lens at all, the capture button is hidden and the method returns early.
        // cameraSelector and the switch button are left untouched.
        if (!hasBackCamera && !hasFrontCamera) {
            binding.imgCapture.visibility = View.INVISIBLE
            return
        }
        // Example: back true and front true leaves the switch button VISIBLE with selector c. This
        // is the same selector the back-only branch chooses.
        if (hasBackCamera && hasFrontCamera) {
            cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            binding.imgSwitchCamera.visibility = View.VISIBLE
        } else {
            // Example: back true and front false hides the switch button and picks c. Back false
            // and front true hides it and picks d.
            binding.imgSwitchCamera.visibility = View.INVISIBLE
            if (hasBackCamera) {
                cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            } else if (hasFrontCamera) {
                cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
            }
        }
    }

    /**
     * Changes only the torch button's icon and background and reports the state. The parameter
     * shadows the isTorchOn field, which is never written here, so the field and the icon match
     * only if the caller updates both.
     */
    private fun setTorchState(isTorchOn: Boolean) {
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        if (isTorchOn) {
            binding.imgTorch.setImageResource(R.drawable.flash_torch_on)
            binding.imgTorch.setBackgroundResource(R.drawable.take_photo_torch_on_bg)
        } else {
            binding.imgTorch.setImageResource(R.drawable.flash_torch_off)
            binding.imgTorch.setBackgroundResource(R.drawable.take_photo_torch_off_bg)
        }
        // Example: true becomes "on", giving report(source, "torch", "on"); false gives "off".
        val state = if (isTorchOn) "on" else "off"
        // The report source is fetched from getCameraHelper() on every call rather than cached.
        StatReporter.report(bundleData.reportSource(), "torch", state)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
    }

    // ==================== UI Setup ====================

    private fun setupCaptureButton() {
        // Each tap on the capture button calls takePhoto directly. This listener does no debounce
        // or state check, so repeated taps reach takePhoto each time.
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        binding.imgCapture.setOnClickListener {
            takePhoto()
        }
    }

    /**
     * Registers the cancel, complete and exit handlers. Their bodies run later on click, while the
     * trace marks outside them run once, during setup.
     */
    private fun setupActionButtons() {
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()

        // Cancel photo
        binding.imgCancel.setOnClickListener {
            binding.layoutCapture.visibility = View.VISIBLE
            binding.layoutResult.visibility = View.INVISIBLE
            binding.imgPhoto.visibility = View.GONE
            binding.layoutReviewTools.visibility = View.GONE
            binding.imgTorch.visibility = if (camera?.cameraInfo?.hasFlashUnit() == true) View.VISIBLE else View.INVISIBLE
            binding.imgExit.visibility = View.VISIBLE
            binding.layoutPreviewActions.visibility = View.VISIBLE
            // Unlike showCapturedPhoto, which always hides the pending text, this restores it only
            // when hasPendingText() returns true.
            if (hasPendingText()) {
                binding.imgPendingText.visibility = View.VISIBLE
            }
            binding.imgRotate.visibility = View.GONE
            "Rotate button set to GONE, current visibility: ${binding.imgRotate.visibility}"
            // The flag is cleared before resetState, rotateCameraIcons and
            // updateControlVisibility, so all three run with the screen already back in capture
            // mode.
            isPreviewMode = false
            resetState()
            // Uses the live deviceOrientation rather than capturedPhotoOrientation, because the
            // restored controls belong to the current preview and not to the rejected photo.
            rotateCameraIcons(deviceOrientation)
            updateControlVisibility()
            // "reject" is reported only after the UI has been restored and state reset.
            StatReporter.report(bundleData.reportSource(), "reject")
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
        }

        // Save photo
        binding.imgComplete.setOnClickListener {
            // processCapturedPhoto runs first. If it throws, the "accept" report on the next line
            // is never sent.
            processCapturedPhoto()
            StatReporter.report(bundleData.reportSource(), "accept")
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.mark()
            Tracer.markLevel(0)
            Tracer.markLevel(0)
            Tracer.mark()
        }

        // The clicked view is passed to onExitClick unchanged.
        binding.imgExit.setOnClickListener {
            onExitClick(it)
        }

        // These marks run once, after all three listeners are registered, and are not part of any
        // click path.
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.markLevel(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markLevel(0)
    }

    private var isPhotoPreviewMode = false
    private var imageMatrix2 = Matrix()


    /**
     * `onBackPressed` runs first, and the "exit" statistic is reported after it in the same call.
     * The report therefore still happens while the activity is already going back.
     */
    private fun onExitClick(view: android.view.View) {
        onBackPressed()
        StatReporter.report(bundleData.statsKey(), "exit")
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
    }

    /**
     * The button starts hidden, but its click listener is attached right away. A later change to
     * its visibility is enough to make it usable, with no extra wiring.
     */
    private fun setupTorchButton() {
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        // `INVISIBLE` keeps the button's space in the layout, unlike `GONE`. Showing it later does
        // not shift the neighbouring views.
        binding.imgTorch.visibility = View.INVISIBLE
        // Inside this lambda `this` is still the activity, not the clicked view. The activity is
        // passed as the `Context` that `toggleTorch` hands to the vibration helper.
        binding.imgTorch.setOnClickListener {  toggleTorch(this, it) }
    }

    /**
     * Flips the torch. It reads the camera's current torch state, requests the opposite one from
     * CameraX, and mirrors that requested state in the UI through `setTorchState`. The vibration
     * runs first, so feedback is given even when no camera is bound.
     */
    private fun toggleTorch(context: Context, view: android.view.View) {
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // Runs before any camera call, so the device vibrates on every tap, whether or not the
        // torch actually changes.
        VibrationHelper.vibrate(context, 100)
        // Despite its name, `newState` holds whether the torch is on now. For example, if
        // `torchState.value` is 1, `newState` is true and the call below requests false, turning
        // it off. A null camera or a null state compares unequal to 1, so the result is false.
        val newState = camera?.cameraInfo?.torchState?.value == 1 // 1 is TORCH_STATE_ON

        // With a null `camera`, the safe call skips `enableTorch` entirely and nothing reaches the
        // hardware.
        camera?.cameraControl?.enableTorch(!newState)
        // This runs even when `camera` is null. From the false read above, it passes true, so the
        // UI shows the torch as on.
        setTorchState(!newState)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
    }

    /**
     * Attaches only the click handler. The button's visibility is left exactly as the layout
     * defines it.
     */
    private fun setupGalleryButton() {
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        binding.btnGallery.setOnClickListener {
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            // `this` here is the activity, because `setOnClickListener`'s lambda has no receiver
            // of its own. The picker is opened from the activity, not from the clicked view.
            GalleryPicker.open(this)
            // Reported right after the picker is asked to open. The "pick" statistic counts taps,
            // not completed selections.
            StatReporter.report(bundleData.statsKey(), "pick")
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
        }
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
    }

    /**
     * Decides whether the guide button is hidden, whether the guide dialog pops up once on its
     * own, and whether taps reopen it. The button is never made visible here, so in the non-hidden
     * case it keeps whatever visibility the layout gave it.
     */
    private fun updateGuideButton() {
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        // Calorie mode is checked first. In that mode the button is hidden even when guide content
        // exists, and no dialog or listener is set up.
        if (isCalorieMode()) {
            binding.btnGuide.isVisible = false
            return
        }
        // `isNullOrEmpty` treats a null result and an empty string the same way. Either one hides
        // the button and skips the listener, so there is never a tappable guide with nothing to
        // show.
        if (bundleData.guideContent().isNullOrEmpty()) {
            binding.btnGuide.isVisible = false
            return
        }
        // When `shouldShowGuide()` returns true, the dialog opens automatically during setup. The
        // listener below is still attached, so the user can reopen it later.
        if (bundleData.shouldShowGuide()) {
            GuideDialog2(this, bundleData.guideContent()).apply { show() }
        }
        // This is reached only after both early returns are passed. A hidden guide button
        // therefore never gets a click handler.
        binding.btnGuide.setOnClickListener {
            onGuideClick(this, it)
        }
    }

    /**
     * Shows the guide again on demand and records a "guide" statistic. The guide content is
     * fetched fresh on each tap rather than reused from setup.
     */
    private fun onGuideClick(context: Context, view: android.view.View) {
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // Each tap builds a new `GuideDialog2`. Tapping again while one is open could stack a
        // second dialog on top.
        GuideDialog2(this, bundleData.guideContent()).apply { show() }
        StatReporter.report(bundleData.statsKey(), "guide")
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
    }


    /**
     * Prepares the rotation watcher and stores it in `orientationListener`. Raw readings are
     * reduced to 0, 90, 180 or 270 before anything else sees them.
     */
    private fun initOrientationListener() {
        orientationListener = object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // `ORIENTATION_UNKNOWN` arrives when the device lies close to flat and no tilt can
                // be measured. Returning here keeps the last applied rotation instead of snapping
                // to 0.
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    Tracer.record(0)
                    Tracer.mark()
                    Tracer.mark()
                    Tracer.record(0)
                    return
                }
                // 将传感器方向转换为我们使用的角度值
                val rotation = when (orientation) {
                    in 45..134 -> 90
                    in 135..224 -> 180
                    in 225..314 -> 270
                    else -> 0
                }

                // The `when` above splits 0..359 into four 90-degree sectors centred on the right
                // angles. For example, 100 maps to 90, 200 to 180 and 300 to 270, while 20, 44,
                // 315 and 350 all map to 0. The boundaries are exact: 134 gives 90 and 135 gives
                // 180. The bucket is compared with `getRotation()`, so jitter inside one sector
                // changes nothing. A real change first calls `setOrientation` and then, only while
                // `isRotationEnabled()` is false, `onOrientationChanged2`.
                if (deviceOrientation != rotation) {
                    // 更新当前旋转角度
                    setOrientation(this@TakePhotoActivity, rotation)

                    // 如果不在预览模式，通知UI需要旋转
                    if (!isRotationEnabled(this@TakePhotoActivity)) {
                        // 通知相关UI组件旋转位置
                        onDeviceOrientationChanged(this@TakePhotoActivity, rotation)
                    }
                }
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
                Tracer.record(0)
                Tracer.mark()
            }
        }
        Tracer.record(0)
    }

    /**
     * The shutter's only action is to call `rotateImage()`. No capture or statistic call is made
     * from this listener.
     */
    private fun setupShutterButton() {
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)

        binding.imgRotate.setOnClickListener {
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.mark()
            rotateImage()
        }
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
    }
    /**
     * In androidx, setting `isVisible` to false sets the view to `GONE`. The banner is removed
     * from the layout, and the space it used is given back to the surrounding views.
     */
    private fun hideBanner() {
        binding.banner.isVisible = false
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
    }

    // 缩放控制器
    private val zoomRange = ZoomController()

    /**
     * 配置缩放手势与缩放档位点击回调；同步初始状态
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupZoomControls() {
        // The detector is kept in a field so onPreviewTouch can feed it every preview MotionEvent;
        // until this assignment runs the field is null and the safe call there drops touches.
        scaleGestureDetector = ScaleGestureDetector(
            this,
            object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    // The base comes from the camera's live zoom state through d(); if the camera,
                    // its zoom state or the state's value is null, the ratio of zoomRange's
                    // current entry is used instead.
                    val base = camera?.cameraInfo?.zoomState?.value?.zoomRatio
                        ?: focusPoint.current().ratio()
                    // Pinch zoom multiplies, and scaleFactor is relative to the previous scale
                    // event, so base 2.0 with scaleFactor 1.1 requests 2.2; no range check happens
                    // at this point.
                    applyZoomRatio(base * detector.scaleFactor)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.mark(0)
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    Filler.tick()
                    Filler.mark(0)
                    Filler.tick()
                    Filler.tick()
                    // Returning true tells the detector the event was consumed, so it resets its
                    // reference span and the next scaleFactor is measured from here instead of
                    // from the gesture start.
                    return true
                }
            }
        )
        // Every touch on the preview goes to onPreviewTouch, which always returns true, so the
        // preview consumes all touches and its own click or long-press handling never runs.
        binding.previewView.setOnTouchListener { _, event -> onPreviewTouch(event) }

        // Tier taps bypass the gesture path and jump straight to the ratio that zoomRange maps the
        // tapped tier to, whatever the current zoom is.
        binding.zoomBar.setOnTierClick { tier ->
            Filler.tick()
            Filler.mark(0)
            Filler.mark(0)
            Filler.tick()
            Filler.mark(0)
            Filler.tick()
            Filler.mark(0)
            Filler.tick()
            Filler.mark(0)
            Filler.mark(0)
            Filler.tick()
            Filler.mark(0)
            Filler.tick()
            val target = focusPoint.ratioOf(tier)
            applyZoomRatio(target)
            Filler.mark(0)
            Filler.tick()
            Filler.mark(0)
            Filler.mark(0)
        }

        // Syncs the views with the initial state only after both listeners are attached.
        refreshViewState()
    }

    /**
     * Returns true for every event so the preview keeps receiving the whole gesture stream, down
     * through up.
     */
    private fun onPreviewTouch(event: MotionEvent): Boolean {
        // The detector must see every event, including down and up, to track pointer spans; its
        // return value is ignored here.
        scaleGestureDetector?.onTouchEvent(event)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        return true
    }

    /**
     * Copies two values from the camera's zoom state into zoomRange through setRange(c(), a()); if
     * the state has no value yet, the range stays as it was.
     */
    private fun updateZoomState(camera: Camera) {
        camera.cameraInfo.zoomState.value?.let { state ->
            focusPoint.setRange(state.minZoomRatio, state.maxZoomRatio)
        }
        // Runs even when no zoom value was available, so the indicator shows whatever range
        // zoomRange already holds.
        refreshViewState()
    }

    // region 保存与返回
    private fun returnPhotoResult(chooseFilePath: String?) {
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        // The bundle route runs only when getJumpUrl returns a non-null, non-empty string; in
        // every case the result below is still set and the activity still finishes.
        bundleData.getJumpUrl()?.let { data ->
            if (data.isNotEmpty()) {
                // The routed bundle and the result Intent use the same "imagePath" key, so both
                // receivers read the path the same way; a null path is stored as null.
                val bundle = Bundle().apply {
                    putString("imagePath", chooseFilePath)
                }
                Router2.open(this, bundleData.getJumpUrl(), bundle)
            }
        }
        // setResult comes before ResultHelper.finish, because a result set after an activity has
        // finished is not delivered to the caller.
        setResult(RESULT_OK, Intent().apply {
            putExtra("imagePath", chooseFilePath)
        })
        ResultHelper.finish(this, 4)
        // Reports a "preprocess" / "pass" event under cameraHelper's event id after the result has
        // been handed off.
        StatReporter.report(bundleData.getEventId(), "preprocess", "pass")
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
    }
    // endregion

    private fun onRotationAnimationEnd() {
        // Releasing the lock here ties it to the rotation animation's end; if that animation never
        // ends, captureLocked stays set.
        captureLocked = false
        StringBuilder().append("Rotation animation finished, accumulated: ")
            .append(accumulatedRotation)
            .append('°')
    }

    /**
     * end is passed on to ImageViewUtils.playFlash together with binding.flashOverlay. This method
     * never calls end itself, so whether and when it runs depends on playFlash.
     */
    private fun playFlashAnimation(end: () -> Unit) {
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        ImageViewUtils.playFlash(binding.flashOverlay, end)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.tick()
        Filler.mark(0)
        Filler.tick()
        Filler.mark(0)
        Filler.mark(0)
    }

    private fun refreshViewState() {
        binding.zoomBar.setZoom(focusPoint.state)
    }

    private fun resetImageView() {
        binding.imgPhoto.setRotation(0.0f)
        binding.imgPhoto.setScaleX(1.0f)
        binding.imgPhoto.setScaleY(1.0f)
        binding.imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP)
        binding.imgPhoto.setImageMatrix(null)
        // Clears the kept matrix in place instead of replacing the field object.
        imageMatrix.reset()
    }

    private fun resetState() {
        cancelRotationAnimation()
        resetImageView()
        // resetRotation also clears captureLocked, so rotateImage can run again after a reset.
        resetRotation()
    }

    private fun resetRotation() {
        rotationAngle = 0.0f
        captureOrientation = 0
        accumulatedRotation = 0.0f
        captureLocked = false
    }

    private fun updateCameraState() {
        // The reset zoom goes to the camera control, which is skipped when camera is null, and to
        // the zoom view, so both show the same value.
        val zoom = focusPoint.resetZoom()
        camera?.cameraControl?.setZoomRatio(zoom.zoomRatio)
        binding.zoomBar.setZoom(zoom)
    }

    private fun rotateImage() {
        if (!isPreviewMode || captureLocked) {
            return
        }
        // Example: with accumulatedRotation at 0, the animation runs from 0 to -90. The field
        // itself is not changed here.
        val startAngle = accumulatedRotation
        val endAngle = accumulatedRotation - 90f
        animateRotation(startAngle, endAngle)
    }

    private var isCalorieGuideExpanded = false

    /**
     * 处理拍照完成
     */
    private fun processCapturedPhoto() {
        setCaptureButtonsEnabled(false)

        // 有旋转角度时保存旋转后的图片
        val rotatedPhotoPath = if (isPreviewMode && accumulatedRotation != 0f) {
            // 拍照时有旋转角度，需要保存旋转后的图片
            saveRotatedPhoto() ?: photoFile?.absolutePath
        } else {
            // 预览模式未启动或角度为0，使用原始图片
            photoFile?.absolutePath
        }

        // 处理裁切 (使用旋转后的图片进行裁切)
        val processedPhotoPath = if (bundleData.isCropMode() && rotatedPhotoPath != null) {
            // If cropping returns null, the rotated path is kept, so a failed crop never drops the
            // photo.
            val cropFilePath = cropToSquare(rotatedPhotoPath)
            if (cropFilePath != null) {
                cropFilePath
            } else {
                L.w("TakePhotoActivity", "⚠️ Cropping failed, using rotated image")
                rotatedPhotoPath
            }
        } else {
            rotatedPhotoPath
        }

        // The check runs only when enabled and the file really exists on disk. The else branch can
        // pass null, for example when photoFile is null.
        if (bundleData.isModelCheckEnabled() && processedPhotoPath != null && File(processedPhotoPath).exists()) {
            showLoading()
            val modelId = bundleData.getModelId()

            // The path is captured by the callback, so handlePhotoSaved receives the same file
            // that was checked.
            ModelCheck.check(modelId, processedPhotoPath) { result ->
                handlePhotoSaved(processedPhotoPath, result)
            }
        } else {
            returnPhotoResult(processedPhotoPath)
        }

    }

    /**
     * 保存旋转后的照片
     * @return 旋转后的照片路径，失败返回null
     */
    private fun saveRotatedPhoto(): String? {
        // Every failure path, whether a missing file, an undecodable image or an exception, yields
        // null rather than throwing.
        return try {
            val originalFile = photoFile ?: return null

            // 加载原始位图
            val originalBitmap = android.graphics.BitmapFactory.decodeFile(originalFile.absolutePath)
            if (originalBitmap == null) {
                L.e("TakePhotoActivity", "Failed to decode original bitmap")
                return null
            }

            val rotationDegrees = accumulatedRotation
            val actualRotation = rotationDegrees

            // 构建旋转矩阵
            val matrix = android.graphics.Matrix().apply {
                postRotate(actualRotation)
            }

            // The matrix rotates the whole image, and filtering is on. A 90 degree turn swaps the
            // dimensions, so 4000x3000 becomes 3000x4000.
            val rotatedBitmap = Bitmap.createBitmap(
                originalBitmap, 0, 0,
                originalBitmap.width, originalBitmap.height,
                matrix, true
            )

            // 保存旋转后的图片
            val rotatedFile = File(originalFile.parent, "rotated_${System.currentTimeMillis()}.jpg")
            // The output is written beside the original under a timestamped name, leaving the
            // original file untouched, and use closes the stream even if compress throws.
            java.io.FileOutputStream(rotatedFile).use { out ->
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            }

            // 释放资源
            originalBitmap.recycle()
            // Both bitmaps are recycled only after the JPEG is written, so no pixel data is read
            // after release.
            rotatedBitmap.recycle()

            rotatedFile.absolutePath
        } catch (e: Exception) {
            L.e("TakePhotoActivity", "Failed to save rotated photo", e)
            null
        }
    }

    /**
     * 展开或收起卡路里引导区域
     */
    private fun setCalorieGuideExpanded(expanded: Boolean, fromUser: Boolean = false) {
        // Outside calorie mode, this returns before touching isCalorieGuideExpanded or any view.
        if (!isCalorieMode()) return

        isCalorieGuideExpanded = expanded
        binding.calorieGuideContent.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.calorieGuideDetail.visibility = if (expanded) View.VISIBLE else View.GONE
        binding.calorieGuideArrow.setImageResource(
            if (expanded) R.drawable.take_photo_calorie_arrow_up else R.drawable.take_photo_calorie_arrow_down
        )
        binding.calorieGuideToggle.contentDescription = getString(
            if (expanded) TakePhotoStrings.expandedDescription else TakePhotoStrings.collapsedDescription
        )

        // 仅在用户主动展开时上报
        if (fromUser && expanded) {
            // Programmatic calls default fromUser to false, so only a user expand is reported,
            // never a collapse.
            StatReporter.report(bundleData.getModelId(), "guide")
        }
    }

    private fun applyBottomBarInsets() {
        if (!WindowInsetsHelper.shouldApplyInsets(application)) return

        val bottomBar = binding.bottomActionBar

        ViewCompat.setOnApplyWindowInsetsListener(bottomBar) { view, windowInsets ->
            val navigationBars: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // Only the bottom padding is replaced, so repeated inset dispatches set the same value
            // instead of adding up. For example, a 48px navigation bar gives 48px bottom padding.
            val navigationBarHeight = navigationBars.bottom
            view.setPadding(
                view.getPaddingLeft(),
                view.getPaddingTop(),
                view.getPaddingRight(),
                navigationBarHeight
            )

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }

        // This forces a dispatch so the listener runs even if insets were already applied before
        // it was set.
        ViewCompat.requestApplyInsets(bottomBar)
    }

    /**
     * Both flags are set together on both buttons, so capture and album input are blocked or
     * allowed as one.
     */
    private fun setCaptureButtonsEnabled(isEnable: Boolean) {
        binding.imgCapture.isEnabled = isEnable
        binding.imgCapture.isClickable = isEnable
        binding.btnGallery.isEnabled = isEnable
        binding.btnGallery.isClickable = isEnable
    }

    private fun rotateFinishImage(rotation: Float) {
        applyFinishImageMatrix(rotation)
    }

    private fun bindCameraInfo(camera: Camera) {
        // INVISIBLE rather than GONE keeps the toggle's layout space, so nearby controls do not
        // shift.
        binding.imgTorch.visibility = when (camera.cameraInfo.hasFlashUnit()) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }

        // Keep the torch indicator in step with the camera's torch state
        camera.cameraInfo.torchState.observe(this) { state ->
            when (state) {
                TorchState.ON -> setTorchState(true)
                TorchState.OFF -> setTorchState(false)
            }
        }
    }

    private fun applyFinishImageMatrix(rotation: Float) {
        val imageView = binding.imgPhoto
        // Returns without touching the matrix while there is no drawable, or before layout gives
        // the view a size.
        val drawable = imageView.drawable ?: return

        val viewWidth = imageView.width
        val viewHeight = imageView.height
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }

        val src = drawable.intrinsicWidth.toFloat()
        val srch = drawable.intrinsicHeight.toFloat()
        val visw = viewWidth.toFloat()
        val vish = viewHeight.toFloat()

        if (src <= 0f || srch <= 0f) {
            return
        }

        // Convert angle to radians
        val angleRad = Math.toRadians(rotation.toDouble())
        // Taking abs keeps the bounding box positive in every quadrant; 100x50 at 90 degrees gives
        // sin 1 and cos 0, so a 50x100 box, and in a 200x200 view the scale is min(4, 2) = 2.
        val sin = abs(Math.sin(angleRad)).toFloat()
        val cos = abs(Math.cos(angleRad)).toFloat()

        // Calculate the bounding box of the rotated image
        val rotatedWidth = src * cos + srch * sin
        val rotatedHeight = src * sin + srch * cos

        // Calculate scale to fit the image in the view
        val scale = min(visw / rotatedWidth, vish / rotatedHeight)

        // Reset matrix
        imageMatrix.reset()

        // Apply scale and translate to center
        imageMatrix.postScale(scale, scale)
        // Centers the unrotated scaled image, so rotating about the view's center keeps it
        // centered; 100x50 at scale 2 in 200x200 gives offsets 0 and 50.
        imageMatrix.postTranslate(
            (visw - src * scale) / 2f,
            (vish - srch * scale) / 2f
        )

        // Rotate around the center of the view
        imageMatrix.postRotate(rotation, visw / 2f, vish / 2f)

        // The view ignores imageMatrix unless the scale type is MATRIX.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = imageMatrix
    }

    private fun isCalorieMode(): Boolean {
        return viewModel == TakePhotoMode.CALORIE_MINIAPP
    }

    private fun applyZoomRatio(targetRatio: Float) {
        // The clamped ratio, not the raw target, is sent onward, so camera and bar agree.
        val clampedZoomState = focusPoint.zoomTo(targetRatio)
        camera?.cameraControl?.setZoomRatio(clampedZoomState.zoomRatio)
        binding.zoomBar.setZoom(clampedZoomState)
    }

    private fun hasPendingText(): Boolean {
        // Calorie mode always reports no pending text; otherwise null and empty both count as
        // none.
        if (isCalorieMode()) {
            return false
        }
        return !bundleData.pendingText().isNullOrEmpty()
    }

    // Shortest signed turn from current to target, wrapped into [-180, 180]
    private fun angleDelta(current: Float, target: Float): Float {
        // For current 350 and target 10, delta starts at -340 and one +360 step makes it 20.
        var delta = target - current
        while (delta > 180f) {
            delta -= 360f
        }
        while (delta < -180f) {
            delta += 360f
        }
        return delta
    }
    private var currentRotation: Float = 0f

    /**
     * When permission is granted, it binds unless already bound. Otherwise it shows an untitled
     * dialog: cancel leaves the screen through back, and confirm opens this app's details
     * settings.
     */
    private fun checkPermissionAndStart() {
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                if (camera == null) {
                    bindCamera(onReady = null)
                }
            }

            else -> {
                FamilyDialogUtils.showConfirmAndCancelDialog(
                    this,
                    "",
                    getString(PhotoStrings.permission_dialog_message),
                    getString(PhotoStrings.permission_dialog_confirm),
                    getString(CommonStrings.cancel),
                    object : BooleanConfirmAndCancelListener {
                        override fun onCancel(state: Any?): Boolean {
                            this@TakePhotoActivity.onBackPressed()
                            return true
                        }

                        override fun onConfirm(state: Any?): Boolean {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", packageName, null))
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            // Marks the trip to settings so that a later resumePendingCamera
                            // re-checks the permission.
                            cameraReady = true
                            return true
                        }
                    })
            }
        }
    }

    private fun resumePendingCamera() {
        if (cameraReady) {
            // The flag is cleared before starting, so each trip to settings triggers at most one
            // check.
            cameraReady = false
            ensureCameraStarted()
        }
    }

    /**
     * Initialize and bind CameraX use cases
     */
    private fun bindCamera(onReady: (() -> Unit)? = null) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so onCameraProviderReady touches views and the
        // lifecycle on the UI thread.
        cameraProviderFuture.addListener(
            { onCameraProviderReady(cameraProviderFuture, onReady) },
            ContextCompat.getMainExecutor(this)
        )
    }

    /**
     * Unlike checkPermissionAndStart, a missing permission goes to the system permission launcher
     * instead of the settings dialog.
     */
    private fun ensureCameraStarted() {
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                if (camera == null) {
                    bindCamera(onReady = null)
                }
            }

            else -> permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun onCameraProviderReady(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        onReady: (() -> Unit)?
    ) {
        // The listener runs only after the future completes, so get() returns without waiting.
        val cameraProvider = cameraProviderFuture.get()

        // Preview - Creates and configures a Preview
        val preview = Preview.Builder().setTargetAspectRatio(0)
            .setTargetRotation(getOrientationFromDisplayRotation()).build().also { preview1 ->
                preview1.setSurfaceProvider(binding.previewView.surfaceProvider)
            }

        // Image capture - Configures and builds an ImageCapture
        imageCapture = ImageCapture.Builder()
            .setTargetRotation(getOrientationFromDisplayRotation())
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // Bind use cases to camera
        try {
            // Clearing all use cases first makes a repeated bind replace the earlier preview and
            // capture rather than add to them.
            camera?.cameraInfo?.torchState?.removeObservers(this)
            cameraProvider.unbindAll()
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector!!,
                preview,
                imageCapture
            )

            bindCameraInfo(camera!!)
            updateZoomState(camera!!)

            // Runs only after a successful bind; any exception skips it.
            onReady?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            binding.imgBlur.visibility = View.GONE
            binding.imgSwitchCamera.isEnabled = true
            binding.imgSwitchCamera.isClickable = true
        }
    }

    private fun handlePhotoSaved(imagePath: String?, error: String?) {
        hideLoading()
        // A non-empty error takes precedence; a null or empty error returns imagePath as given,
        // which may itself be null.
        if (!error.isNullOrEmpty()) {
            ToastUtil.showToast(this, error, 1)
            // Re-enabling the buttons after a failure lets the user retry.
            setCaptureButtonsEnabled(true)
        } else {
            returnPhotoResult(imagePath)
        }
    }

    /**
     * Animate rotation from start to end angle
     */
    private fun animateRotation(startAngle: Float, endAngle: Float) {
        captureLocked = true
        accumulatedRotation = endAngle

        // Cancelling the previous animator fires its onAnimationCancel, so resumeCamera runs for
        // it before the new one starts.
        rotationAnimator?.cancel()

        rotationAnimator = ValueAnimator.ofFloat(startAngle, endAngle).apply {
            duration = 300 // 0.3 seconds
            interpolator = LinearInterpolator()

            // Each frame passes the linearly interpolated angle; for example, going from 0 to 90
            // gives 45 at 150 ms.
            addUpdateListener { animator ->
                val angle = animator.animatedValue as Float
                rotateFinishImage(angle)
            }

            addListener(object : AnimatorListenerAdapter() {
                // End and cancel both call resumeCamera, so it runs whether the rotation finishes
                // or is interrupted.
                override fun onAnimationEnd(animation: Animator) {
                    onRotationAnimationEnd()
                }

                override fun onAnimationCancel(animation: Animator) {
                    onRotationAnimationEnd()
                }
            })

            start()
        }
    }

    private fun cancelRotationAnimation() {
        // Cancelling here also fires onAnimationCancel, and therefore resumeCamera.
        rotationAnimator?.cancel()
        rotationAnimator = null
    }

    /**
     * Center-crop image to square (1:1 aspect ratio)
     * Uses the smaller dimension and crops from center
     */
    private fun cropToSquare(imagePath: String): String? {
        // Any exception while decoding, cropping or writing is logged, and the method returns
        // null.
        return try {
            // Decode the image
            val originalBitmap = android.graphics.BitmapFactory.decodeFile(imagePath)
            // decodeFile gives null for a missing or undecodable file.
            if (originalBitmap == null) {
                L.e("TakePhotoActivity", "Failed to decode image for cropping")
                return null
            }

            val width = originalBitmap.width
            val height = originalBitmap.height

            // Calculate crop size - use smaller dimension
            val cropSize = min(width, height)

            // Calculate center position
            val x = (width - cropSize) / 2
            // For example, 4000x3000 gives cropSize 3000, x 500 and y 0, keeping the middle 3000
            // columns.
            val y = (height - cropSize) / 2

            // Create cropped bitmap
            val croppedBitmap = android.graphics.Bitmap.createBitmap(
                originalBitmap,
                x,
                y,
                cropSize,
                cropSize
            )

            // Save cropped image to file
            val originalFile = File(imagePath)
            // The crop is written beside the original under a timestamped name, and the original
            // file is left in place.
            val croppedFile = File(originalFile.parent, "cropped_${System.currentTimeMillis()}.jpg")

            // JPEG at quality 90; use closes the stream even if compress throws.
            croppedFile.outputStream().use { outputStream ->
                croppedBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, outputStream)
            }

            // Recycle bitmaps to free memory
            originalBitmap.recycle()
            croppedBitmap.recycle()

            // The caller receives the path of the new cropped file, not the input path.
            croppedFile.absolutePath
        } catch (e: Exception) {
            L.e("TakePhotoActivity", "Failed to crop image to square", e)
            null
        }
    }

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
        if (!bundleData.isScanEnabled()) {
            return
        }
        // The cast throws ClassCastException if the scan view's parent is not a View. Both the
        // view and its parent are captured here so the posted block uses these exact instances.
        val scan = binding.scanView
        val parent = scan.parent as View
        scan.post { startScanAnimation(parent, scan) }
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
     * change to photoFile or the display.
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
            val picker = bundleData
            // Turns the returned Intent into a filesystem path using the picker options from
            // bundleData. A null or empty path returns early, before photoFile is touched, so
            // the previous selection and display remain.
            val path = GalleryPicker.resolvePath(this, data, picker.getPickerOptions())
            if (path.isNullOrEmpty()) {
                Tracer.tick()
                return
            }
            val file = File(path)
            photoFile = file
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
        imageCapture?.setTargetRotation(getOrientationFromDisplayRotation())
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
     * rotation and camera-state refresh run only while no photo is under review.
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
        if (!isPreviewMode) {
            rotateCameraIcons(deviceOrientation)
            // Guards updateCameraState for resumes that happen before a camera has been bound.
            if (camera != null) {
                updateCameraState()
            }
        }
    }

    companion object {
        private const val TAG = "TakePhotoActivity"

        @JvmStatic
        fun isRotationEnabled(activity: TakePhotoActivity): Boolean {
            return activity.isPreviewMode
        }

        @JvmStatic
        private fun onPermissionResult(activity: TakePhotoActivity, isGranted: Boolean) {
            if (isGranted) {
                if (activity.camera == null) {
                    activity.ensureCameraStarted()
                }
            } else {
                activity.checkPermissionAndStart()
            }
        }

        @JvmStatic
        fun resumeCamera(activity: TakePhotoActivity) {
            activity.onRotationAnimationEnd()
        }

        @JvmStatic
        fun setPhotoFile(activity: TakePhotoActivity, file: File?) {
            activity.photoFile = file
        }

        @JvmStatic
        fun setOrientation(activity: TakePhotoActivity, orientation: Int) {
            activity.deviceOrientation = orientation
        }

        @JvmStatic
        fun setPreviewActive(activity: TakePhotoActivity, v: Boolean) {
            activity.cameraReady = v
        }

        @JvmStatic
        fun onDeviceOrientationChanged(activity: TakePhotoActivity, orientation: Int) {
            activity.rotateCameraIcons(orientation)
        }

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
