/*
 * Runs a camera capture screen: it holds the current CameraX Camera and selector, turns pinches on
 * the preview and taps on a zoom tier bar into zoom ratios, and hands a chosen image path back to
 * the caller. setupZoomControls must run after binding is assigned, because it attaches listeners
 * to binding.previewView and binding.zoomTierBar. Both the pinch path and the tier path end in
 * applyZoomRatio. updateZoomState copies the camera's zoom limits into the shared ZoomController
 * zoomRange, which the pinch path falls back on when the camera has no zoom value.
 * returnPhotoResult may route onward with the path, then sets RESULT_OK and finishes. The rotation
 * fields and captureLocked track an orientation animation, and onRotationAnimationEnd releases the
 * lock.
 */
package com.calverex.smart.take.photo

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.Filler
import unnamed.ImageViewUtils
import unnamed.ResultHelper
import unnamed.Router2
import unnamed.StatReporter
import unnamed.ZoomController

/**
 * 拍照页面 (Activity)
 */
class TakePhotoActivity : BaseActivity() {

    /**
     * binding is lateinit, so setupZoomControls or playFlashAnimation throws
     * UninitializedPropertyAccessException if called before it is assigned.
     */
    private lateinit var binding: ActivityTakePhotoBinding

    // 当前相机与选择器
    private var cameraSelector: CameraSelector? = null
    /**
     * Null until a camera is bound; the pinch handler reads zoom through safe calls, so a null
     * camera makes it fall back to zoomRange.
     */
    private var camera: Camera? = null

    // 缩放手势
    private var scaleGestureDetector: ScaleGestureDetector? = null

    // 方向传感器与旋转动画
    private var orientationListener: OrientationEventListener? = null
    /**
     * Holds a Surface rotation constant and starts at ROTATION_0.
     */
    private var deviceOrientation = android.view.Surface.ROTATION_0
    /**
     * Cleared by onRotationAnimationEnd, so any lock set here lasts until a rotation animation
     * completes.
     */
    private var captureLocked = false
    /**
     * Rotation total in degrees as a float, read when the rotation animation finishes.
     */
    private var accumulatedRotation = 0f
    private var rotationAnimator: ValueAnimator? = null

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
                    val base = camera?.cameraInfo?.zoomState?.value?.d()
                        ?: zoomRange.current().ratio()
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
        binding.zoomTierBar.setOnTierClick { tier ->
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
            val target = zoomRange.ratioOf(tier)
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
            zoomRange.setRange(state.c(), state.a())
        }
        // Runs even when no zoom value was available, so the indicator shows whatever range
        // zoomRange already holds.
        updateZoomIndicator()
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
        cameraHelper.getJumpUrl()?.let { data ->
            if (data.isNotEmpty()) {
                // The routed bundle and the result Intent use the same "imagePath" key, so both
                // receivers read the path the same way; a null path is stored as null.
                val bundle = Bundle().apply {
                    putString("imagePath", chooseFilePath)
                }
                Router2.open(this, cameraHelper.getJumpUrl(), bundle)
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
        StatReporter.report(cameraHelper.getEventId(), "preprocess", "pass")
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
}
