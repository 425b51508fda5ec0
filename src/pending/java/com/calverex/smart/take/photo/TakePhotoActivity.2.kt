/*
 * Activity that shows a camera preview, switches between front and back cameras, saves the preview
 * frame as a photo, and turns its control icons to follow the device orientation. A flip disables
 * the flip button and covers the preview with a blurred snapshot, then passes a callback to
 * bindCamera; that callback re-enables the button and reports which camera is now in use. A photo
 * is read from the preview view's bitmap and is only delivered, written to disk and recorded
 * inside the flash-animation callback. The bottom control panel exists only in calorie mode, and
 * the initialized flag also governs it.
 */
package com.calverex.smart.take.photo

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.io.FileOutputStream
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.GalleryPicker
import unnamed.ImageViewUtils
import unnamed.ResultLauncher
import unnamed.StatReporter
import unnamed.ZoomController

class TakePhotoActivity : BaseActivity() {

    companion object {
        private const val TAG = "TakePhotoActivity"
    }

    private lateinit var binding: ActivityTakePhotoBinding

    private val focusPoint = ZoomController()

    private var cameraSelector: CameraSelector? = null

    /**
     * Last known device orientation, copied into captureOrientation when a photo is taken.
     */
    private var deviceOrientation = 0

    private var camera: Camera? = null

    // Track the device orientation when photo was taken
    private var captureOrientation = 0

    private var initialized = false

    private var rotationAngle = 0f

    private var cameraReady = false

    /**
     * Expanded state of the bottom panel, toggled by each click on binding.d.
     */
    private var expanded = false

    private val permissionLauncher: ResultLauncher<String>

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
        binding.q.isEnabled = false
        binding.q.isClickable = false

        // Toggle between back and front cameras
        cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
            CameraSelector.DEFAULT_FRONT_CAMERA
        } else {
            CameraSelector.DEFAULT_BACK_CAMERA
        }

        // Capture current preview as blur background
        val currentBitmap = binding.y.bitmap
        // If the preview has no frame yet, no blur overlay is shown.
        currentBitmap?.let {
            binding.b.visibility = View.VISIBLE
            ImageViewUtils.showBlur(binding.b, it)
        }

        bindCamera {
            // Only hide blur after preview is ready (we are already on main thread)
            ImageViewUtils.setClickListener(binding.b) {
                binding.b.visibility = View.GONE
            }
            ImageViewUtils.pulse(binding.q)
            // Re-enable the flip button after camera is ready
            binding.q.isEnabled = true
            binding.q.isClickable = true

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
            val photoDir = GalleryPicker.tempDirectory(this, getCameraHelper().directory())

            StringBuilder().append("Using temp directory: $photoDir")

            // Create unique filename
            val fileName = "${System.currentTimeMillis()}.jpg"
            val photoFile = File(photoDir, fileName)

            StringBuilder().append("Photo file path: ${photoFile.absolutePath}")

            // Save the current preview frame
            val previewBitmap = binding.y.bitmap
            // With no preview bitmap, nothing is saved and nothing is logged as an error.
            if (previewBitmap != null) {
                playFlashAnimation {
                    deliverBitmap(this@TakePhotoActivity, previewBitmap)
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
            binding.j, binding.m, binding.o, binding.q, binding.i, binding.n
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
            binding.v.visibility = View.GONE
            return
        }
        binding.v.visibility = View.VISIBLE
        binding.d.setOnClickListener { setBottomPanelExpanded(!expanded, true) }
        // The panel always starts collapsed, whatever expanded held before.
        setBottomPanelExpanded(expanded = false)
        updateControlVisibility()
    }

    private fun updateControlVisibility() {
        // The panel is visible only in calorie mode while initialized is still false.
        binding.v.visibility = if (isCalorieMode().not() || initialized) View.GONE else View.VISIBLE

    }

}
