/*
 * Holds the state of a photo-capture screen: the camera handle, the target photo file, orientation
 * and rotation values, and a zoom controller whose state is mirrored into a zoom view. Companion
 * functions let outside code set private fields and call private methods on a given activity.
 * Reset helpers put the photo view and the rotation counters back to their defaults. rotateImage
 * turns the image back by 90 degrees when rotation is allowed.
 */
package com.calverex.smart.take.photo

import android.graphics.Matrix
import android.widget.ImageView
import androidx.camera.core.Camera
import java.io.File
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.ZoomController

class TakePhotoActivity : BaseActivity() {
    private lateinit var binding: ActivityTakePhotoBinding
    private var camera: Camera? = null
    private var photoFile: File? = null

    private var deviceOrientation = 0
    private var captureOrientation = 0
    private var rotationAngle = 0f
    private var accumulatedRotation = 0f
    /**
     * While true, rotateImage does nothing; resetRotation clears it.
     */
    private var captureLocked = false
    private val focusPoint = ZoomController()
    private var cameraReady = false
    /**
     * Gates both isRotationEnabled and rotateImage.
     */
    private var initialized = false
    private var imageMatrix = Matrix()

    private fun refreshViewState() {
        binding.zoomView.setZoom(focusPoint.state)
    }

    companion object {
        @JvmStatic
        fun isRotationEnabled(activity: TakePhotoActivity): Boolean {
            return activity.initialized
        }

        @JvmStatic
        private fun onPermissionResult(activity: TakePhotoActivity, isGranted: Boolean) {
            if (isGranted) {
                if (activity.camera == null) {
                    activity.startCamera()
                }
            } else {
                activity.checkPermissionAndStart()
            }
        }

        @JvmStatic
        fun resumeCamera(activity: TakePhotoActivity) {
            activity.resumeCamera()
        }

        @JvmStatic
        fun setPhotoFile(activity: TakePhotoActivity, file: File?) {
            activity.photoFile = file
        }

        @JvmStatic
        fun setOrientation(activity: TakePhotoActivity, i1: Int) {
            activity.deviceOrientation = i1
        }

        @JvmStatic
        fun setPreviewActive(activity: TakePhotoActivity, v: Boolean) {
            activity.cameraReady = v
        }

        @JvmStatic
        fun onDeviceOrientationChanged(activity: TakePhotoActivity, i1: Int) {
            activity.rotateCameraIcons(i1)
        }
    }

    private fun resetImageView() {
        binding.ivPhoto.setRotation(0.0f)
        binding.ivPhoto.setScaleX(1.0f)
        binding.ivPhoto.setScaleY(1.0f)
        binding.ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP)
        binding.ivPhoto.setImageMatrix(null)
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
        camera?.cameraControl?.d(zoom.zoomRatio)
        binding.zoomView.setZoom(zoom)
    }

    private fun rotateImage() {
        if (!initialized || captureLocked) {
            return
        }
        // Example: with accumulatedRotation at 0, the animation runs from 0 to -90. The field
        // itself is not changed here.
        val startAngle = accumulatedRotation
        val endAngle = accumulatedRotation - 90f
        animateRotation(startAngle, endAngle)
    }
}
