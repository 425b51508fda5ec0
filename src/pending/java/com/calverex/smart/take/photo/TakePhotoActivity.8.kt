/*
 * Camera screen that keeps the capture buttons, flash toggle, zoom bar and finished-photo preview
 * in step with the bound camera. Zoom requests pass through a ZoomController, which clamps them;
 * the clamped state then goes to both the camera and the zoom bar. The finished photo is scaled to
 * fit its view at any rotation, using one shared Matrix.
 */
package com.calverex.smart.take.photo

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import androidx.camera.core.Camera
import androidx.camera.core.TorchState
import kotlin.math.abs
import kotlin.math.min
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.ZoomController

class TakePhotoActivity : BaseActivity() {
    private lateinit var binding: ActivityTakePhotoBinding
    private var camera: Camera? = null
    private var initialized = false
    private var captureLocked = false
    private var rotationAnimator: ValueAnimator? = null
    private val focusPoint = ZoomController()
    /**
     * Reused across calls; it is reset before each rebuild, so earlier transforms never pile up.
     */
    private var imageMatrix = Matrix()

    /**
     * Both flags are set together on both buttons, so capture and album input are blocked or
     * allowed as one.
     */
    private fun setCaptureButtonsEnabled(isEnable: Boolean) {
        binding.captureButton.isEnabled = isEnable
        binding.captureButton.isClickable = isEnable
        binding.albumButton.isEnabled = isEnable
        binding.albumButton.isClickable = isEnable
    }

    private fun rotateFinishImage(rotation: Float) {
        applyFinishImageMatrix(rotation)
    }

    private fun bindCameraInfo(camera: Camera) {
        // INVISIBLE rather than GONE keeps the toggle's layout space, so nearby controls do not
        // shift.
        binding.flashToggle.visibility = when (camera.cameraInfo.k()) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }

        // Keep the torch indicator in step with the camera's torch state
        camera.cameraInfo.o().observe(this) { state ->
            when (state) {
                TorchState.ON -> updateTorch(this, true)
                TorchState.OFF -> updateTorch(this, false)
            }
        }
    }

    private fun applyFinishImageMatrix(rotation: Float) {
        val imageView = binding.imgFinish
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
        camera?.a()?.d(clampedZoomState.zoomRatio)
        binding.zoomBar.updateZoomState(clampedZoomState)
    }

    private fun hasPendingText(): Boolean {
        // Calorie mode always reports no pending text; otherwise null and empty both count as
        // none.
        if (isCalorieMode()) {
            return false
        }
        return !cameraHelper.pendingText().isNullOrEmpty()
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
}
