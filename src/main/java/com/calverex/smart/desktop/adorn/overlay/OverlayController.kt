/*
 * Shows the adorn pet (a PetOverlayView) as a floating window over other apps, from what AdornState
 * holds: the action bundle's frames while the action shows (for actionHoldMs), else the idle
 * bundle's. apply returns false when the app may not draw over other apps or the bundle has no
 * frames to show.
 */
package com.calverex.smart.desktop.adorn.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import com.calverex.smart.desktop.adorn.config.PetSpec
import com.calverex.smart.desktop.adorn.resource.AdornManifest
import java.io.File
import unnamed.AdornState
import unnamed.FrameLoader
import unnamed.PetOverlayView

object OverlayController {

    private val main = Handler(Looper.getMainLooper())
    private var view: PetOverlayView? = null

    fun isRunning(): Boolean = view != null

    fun apply(context: Context): Boolean {
        if (!Settings.canDrawOverlays(context)) return false
        val dir = (if (AdornState.actionVisible) AdornState.actionDir else null) ?: AdornState.idleDir ?: return false
        val manifest = AdornManifest.load(dir) ?: return false
        val spec = PetSpec(manifest.frames.map { File(dir, it).path }, manifest.frameDurationsMs)
        val frames = FrameLoader.loadFrames(spec)
        if (frames.isEmpty()) return false
        main.post {
            val shown = view ?: PetOverlayView(context).also {
                val size = ((AdornState.bodyWidthDp ?: spec.sizeDp) * context.resources.displayMetrics.density).toInt()
                it.setSize(size, size)
                val params = WindowManager.LayoutParams(
                    size, size, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
                )
                context.getSystemService(WindowManager::class.java).addView(it, params)
                view = it
            }
            shown.setFrames(frames, spec.frameDurationsMs)
            if (AdornState.actionVisible) {
                main.postDelayed({
                    AdornState.actionVisible = false
                    apply(context)
                }, AdornState.actionHoldMs)
            }
        }
        return true
    }

    fun stop(context: Context) {
        main.removeCallbacksAndMessages(null)
        val shown = view ?: return
        view = null
        main.post { context.getSystemService(WindowManager::class.java).removeView(shown) }
    }
}
