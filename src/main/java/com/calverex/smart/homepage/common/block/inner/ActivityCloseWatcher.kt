/*
 * Activity lifecycle callback that reports when a panel activity closes, while the watcher is
 * enabled. Only paused activities that are finishing are examined, and they are matched by their
 * full class name. When an activator or scan activity finishes first, the watcher notes that it is
 * now waiting for a panel. When a panel activity finishes, onPanelClose.onClose() runs and the
 * watcher switches itself off. Another setEnabled(true) is then required before it reacts again.
 */
package com.calverex.smart.homepage.common.block.inner

import android.app.Activity
import com.calverex.smart.api.start.LauncherApplicationAgent
import unnamed.AppLogger

internal class ActivityCloseWatcher(private val onPanelClose: OnPanelClose) : LauncherApplicationAgent.SimpleActivityLifecycleCallbacks() {
    private var recommendEnabled = false
    /**
     * Set at most once per enabled period and reset only by setEnabled(true). The panel check
     * below does not depend on it.
     */
    private var waitingForPanelClose = false

    // this activity will filter out finish
    private val scanActivities = arrayListOf(
        "com.calverex.smart.scankit.qrcode.activity.CaptureActivity",
        "com.calverex.smart.mlkit.qrcode.activity.CaptureActivity"
    )
    private val panelActivities = arrayListOf(
        "com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity",
        "com.calverex.smart.panel.react_native.ui.ThingRCTSmartPanelHDActivity",
        "com.calverex.smart.ipc.camera.rnpanel.activity.ThingRCTSmartCameraPanelActivity",
        "com.calverex.smart.ipc.camera.rnpanel.activity.ThingRCTSmartCameraHDPanelActivity"
    )
    /**
     * Activator entrance activities plus all scan activities.
     */
    private val skipActivities = arrayListOf<String>(
        "com.calverex.smart.activator.entrance.activity.ActivatorEntranceActivity",
        "com.calverex.smart.activator.home.entrance.activity.ActivatorHomeActivity"
    ).apply { addAll(scanActivities) }

    fun setEnabled(enabled: Boolean) {
        recommendEnabled = enabled
        // Disabling leaves the waiting flag unchanged.
        if (enabled) {
            waitingForPanelClose = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!recommendEnabled) {
            return
        }
        if (activity.isFinishing) {
            AppLogger.log("SceneRecommend", "finish ${activity.javaClass.name}")
            // Example: the activator finishes, so waiting becomes true. A scan activity finishing
            // afterwards falls through to the panel check and is logged as "not panel".
            if (!waitingForPanelClose && skipActivities.contains(activity.javaClass.name)) {
                AppLogger.log("SceneRecommend", "wait for panel close")
                waitingForPanelClose = true
            } else if (panelActivities.contains(activity.javaClass.name)) {
                onPanelClose.onClose()
                // Turning the watcher off makes onClose fire only once per enable.
                setEnabled(false)
            } else {
                AppLogger.log("SceneRecommend", "not panel")
            }
        }
    }
}
