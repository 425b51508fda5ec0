/*
 * Drives a camera screen that moves between a live capture state and a review state for one
 * captured photo. bindCamera asks the camera provider which lenses exist, then picks a selector
 * and decides whether the switch and capture buttons appear. The capture button starts takePhoto.
 * Given a captured bitmap, showCapturedPhoto swaps the capture layout for the result layout and
 * applies a correction rotation based on the device orientation stored at capture time. From
 * review, cancel restores the capture layout and resets state, while complete hands the photo to
 * processCapturedPhoto; both choices are reported through StatReporter.
 */
package com.calverex.smart.take.photo

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.ImageViewUtils
import unnamed.StatReporter
import unnamed.Tracer
import unnamed.ZoomController

/**
 * A single activity owns both the live preview controls and the review controls, so which one is
 * visible depends on isPreviewMode and on the visibility changes made by each handler.
 */
class TakePhotoActivity : BaseActivity() {

    // ==================== UI Binding ====================
    private lateinit var binding: ActivityTakePhotoBinding

    // ==================== Utility & Controller ====================
    private var cameraSelector: CameraSelector? = null
    private val zoomController = ZoomController()
    private var photoMatrix = Matrix()

    // ==================== Camera & Sensors ====================
    private var camera: Camera? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var orientationListener: OrientationEventListener? = null

    // Current device orientation
    private var deviceOrientation: Int = 0
    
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
        val imageRotation = toRotationDegrees(capturedPhotoOrientation)
        // Stored before the posted rotation runs, so other code reading this field sees the new
        // photo's angle right away, even before the view has rotated.
        finishImageBitmapAngle = imageRotation
        
        // Clear rotation lock for new photo
        cancelPhotoAngleLocked = false
        // Set before updateControlVisibility runs further down, matching the order the cancel
        // handler uses when clearing the flag.
        isPreviewMode = true
        
        // Apply rotation after the image is set
        binding.imgPhoto.post {
            applyPhotoRotation(imageRotation)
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
        
        "Photo captured at ${capturedPhotoOrientation}°, applying correction rotation: ${imageRotation}°"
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
        // Example: back true and front true leaves the switch button VISIBLE with selector d. This
        // is the same selector the front-only branch chooses.
        if (hasBackCamera && hasFrontCamera) {
            cameraSelector = CameraSelector.d
            binding.imgSwitchCamera.visibility = View.VISIBLE
        } else {
            // Example: back true and front false hides the switch button and picks c. Back false
            // and front true hides it and picks d.
            binding.imgSwitchCamera.visibility = View.INVISIBLE
            if (hasBackCamera) {
                cameraSelector = CameraSelector.c
            } else if (hasFrontCamera) {
                cameraSelector = CameraSelector.d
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
        StatReporter.report(getCameraHelper().reportSource(), "torch", state)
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
            binding.imgTorch.visibility = View.VISIBLE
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
            StatReporter.report(getCameraHelper().reportSource(), "reject")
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
            StatReporter.report(getCameraHelper().reportSource(), "accept")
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
}
