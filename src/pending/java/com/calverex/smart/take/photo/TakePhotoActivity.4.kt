/*
 * Builds the photo-capture screen: it wires the torch, gallery, guide and shutter buttons, and it
 * watches the device's tilt so the UI can follow rotation. Each setup method only attaches click
 * listeners or sets initial visibility. Later user actions run through those listeners. The torch
 * toggle reads and writes the shared `camera` reference, which stays null until something assigns
 * it. In that case every camera call is skipped through safe calls. The orientation callback
 * reduces raw sensor degrees to one of four right angles. It then hands that angle to
 * `setOrientation` and, only when `isRotationEnabled()` is false, to `onOrientationChanged2`.
 * Statistics are reported through `StatReporter` under the key from
 * `getCameraHelper().statsKey()`, with a fixed action label for each button.
 */
package com.calverex.smart.take.photo

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.view.OrientationEventListener
import android.view.View
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.core.view.isVisible
import unnamed.ActivityTakePhotoBinding
import unnamed.BaseActivity
import unnamed.GalleryPicker
import unnamed.GuideDialog2
import unnamed.StatReporter
import unnamed.Tracer
import unnamed.VibrationHelper
import unnamed.ZoomController

/**
 * The helpers called here without a receiver (`getCameraHelper`, `isCalorieMode`, `setTorchState`,
 * `getRotation`, `setOrientation`, `isRotationEnabled`, `onOrientationChanged2`, `rotateImage`)
 * are resolved on this activity or on `BaseActivity`, so their behaviour comes from there.
 */
class TakePhotoActivity : BaseActivity() {

    /**
     * This is `lateinit`, so `binding` must be assigned before any setup method runs. Every method
     * below reads a view from it, and reading it unassigned throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: ActivityTakePhotoBinding

    private var cameraSelector: CameraSelector? = null
    /**
     * `camera` can be null, and `toggleTorch` reaches the camera only through `?.`. While it is
     * null, the torch hardware is never touched, but the UI state is still updated.
     */
    private var camera: Camera? = null

    /**
     * Constructing the listener does not start events. `OrientationEventListener` delivers
     * callbacks only after `enable()` is called on it, and stops after `disable()`.
     */
    private var orientationListener: OrientationEventListener? = null

    private var isPhotoPreviewMode = false

    private var accumulatedRotation: Float = 0f
    private var rotationAnimator: ValueAnimator? = null

    private val imageMatrix: ZoomController = ZoomController()
    private var imageMatrix2 = Matrix()


    /**
     * `onBackPressed` runs first, and the "exit" statistic is reported after it in the same call.
     * The report therefore still happens while the activity is already going back.
     */
    private fun onExitClick(view: android.view.View) {
        onBackPressed()
        StatReporter.report(getCameraHelper().statsKey(), "exit")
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
        binding.btnTorch.visibility = View.INVISIBLE
        // Inside this lambda `this` is still the activity, not the clicked view. The activity is
        // passed as the `Context` that `toggleTorch` hands to the vibration helper.
        binding.btnTorch.setOnClickListener {  toggleTorch(this, it) }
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
            StatReporter.report(getCameraHelper().statsKey(), "pick")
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
        if (getCameraHelper().guideContent().isNullOrEmpty()) {
            binding.btnGuide.isVisible = false
            return
        }
        // When `shouldShowGuide()` returns true, the dialog opens automatically during setup. The
        // listener below is still attached, so the user can reopen it later.
        if (getCameraHelper().shouldShowGuide()) {
            GuideDialog2(this, getCameraHelper().guideContent()).apply { show() }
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
        GuideDialog2(this, getCameraHelper().guideContent()).apply { show() }
        StatReporter.report(getCameraHelper().statsKey(), "guide")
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
                if (getRotation() != rotation) {
                    // 更新当前旋转角度
                    setOrientation(rotation)

                    // 如果不在预览模式，通知UI需要旋转
                    if (!isRotationEnabled()) {
                        // 通知相关UI组件旋转位置
                        onOrientationChanged2(rotation)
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

        binding.btnShutter.setOnClickListener {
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

}
