/*
 * Runs a CameraX photo screen: it checks the CAMERA permission, binds a preview and an image
 * capture use case to the activity lifecycle once the camera provider future completes, and turns
 * saved-photo callbacks into either an error toast or a returned result. A null camera means
 * nothing is bound yet, and both start paths bind only in that state. The cameraReady flag carries
 * a trip to system settings over to a later resumePendingCamera call. A 300 ms linear animator
 * drives image rotation, and cropToSquare center-crops a saved file into a new square JPEG.
 */
package com.calverex.smart.take.photo

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.animation.LinearInterpolator

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.common.util.concurrent.ListenableFuture
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

import java.io.File

import kotlin.math.min

import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.CommonStrings
import unnamed.PermissionLauncher
import unnamed.PhotoStrings
import unnamed.TakePhotoBundle
import unnamed.ToastUtil
import unnamed.ZoomController

/**
 * TakePhotoActivity
 *
 * Camera screen built on CameraX preview and image capture.
 */
class TakePhotoActivity : BaseActivity() {

    /**
     * The preview surface provider is taken from binding.previewView, so this must be set before
     * the provider listener fires.
     */
    private lateinit var binding: ActivityTakePhotoBinding
    /**
     * Stays null until the provider is ready and is rebuilt on every bind.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Read with !! inside the try block, so a null selector ends in the catch and leaves camera
     * null.
     */
    private var cameraSelector: CameraSelector? = null

    /**
     * Null means no bound camera; both start paths bind only while it is null, which prevents a
     * second bind.
     */
    private var camera: Camera? = null
    private var scaleGestureDetector: ScaleGestureDetector? = null
    private var orientationListener: OrientationEventListener? = null
    private var deviceOrientation: Int = 0
    private var currentRotation: Float = 0f
    private var captureLocked: Boolean = false
    /**
     * Holds the target angle of the latest rotation, even if that animation is cancelled before
     * reaching it.
     */
    private var accumulatedRotation: Float = 0f
    private var rotationAnimator: ValueAnimator? = null

    /**
     * Set when the user is sent to settings and consumed once by resumePendingCamera.
     */
    private var cameraReady: Boolean = false
    private val zoomController = ZoomController()
    private lateinit var permissionLauncher: PermissionLauncher<String>

    private val bundleData: TakePhotoBundle by lazy {
        TakePhotoBundle(this)
    }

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
                    bindCamera()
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
                        override fun onCancel(o: Any?): Boolean {
                            this@TakePhotoActivity.onBackPressed()
                            return true
                        }

                        override fun onConfirm(o: Any?): Boolean {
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
                    bindCamera()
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
        val preview = Preview.Builder().l(0)
            .a(getDisplayRotation()).build().also { preview1 ->
                preview1.setSurfaceProvider(binding.previewView.surfaceProvider)
            }

        // Image capture - Configures and builds an ImageCapture
        imageCapture = ImageCapture.Builder()
            .a(getDisplayRotation())
            .h(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // Bind use cases to camera
        try {
            // Clearing all use cases first makes a repeated bind replace the earlier preview and
            // capture rather than add to them.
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
                    resumeCamera()
                }

                override fun onAnimationCancel(animation: Animator) {
                    resumeCamera()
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
}
