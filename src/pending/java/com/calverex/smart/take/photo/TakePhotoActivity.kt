/*
 * Hosts a camera capture screen, keeping CameraX objects, orientation tracking and animation state
 * as mutable fields of the activity. Launch options are parsed lazily from the intent into a
 * bundle, and the mode object is built from that bundle, so whichever is read first triggers the
 * parse. Permission results arrive through a launcher created with the activity. A scan line can
 * sweep repeatedly over a parent view, and stopping it checks the same bundle flag that enables
 * scanning.
 */
package com.calverex.smart.take.photo

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import com.calverex.smart.android.common.utils.L
import java.io.File
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.TakePhotoBundle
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
    private var initialized = false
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

    companion object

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

}
