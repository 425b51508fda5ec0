/*
 * Follows the page that shows a scene dashboard view: when the page resumes with the view on
 * screen the dashboard's scenes count as shown, when it pauses the showing ends, and when it is
 * destroyed the observer lets go of the page.
 */
package com.calverex.smart.scene.home.exposure

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class SceneDashboardLifecycleObserver(private val dashboardView: View) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        if (dashboardView.isAttachedToWindow) {
            SceneExposureTracker.getInstance().onDashboardShown()
        } else {
            // Not laid out yet: count it once it is attached.
            dashboardView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        SceneExposureTracker.getInstance().onDashboardShown()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        SceneExposureTracker.getInstance().onDashboardHidden()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }
}
