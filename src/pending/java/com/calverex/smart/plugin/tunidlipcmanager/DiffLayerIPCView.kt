/*
 * Overlays one full-screen container, supplied by a ViewHolder, onto an activity's content view
 * and forwards camera connect and disconnect events to that holder. All state is shared in
 * companion fields: a weak reference to the tracked activity, the current holder and a scale type.
 * newInstance or an activity resume records the activity, builds a fresh holder, detaches and
 * destroys the previous one and then adds the new container. Pause, stop and release detach and
 * destroy the holder and forget the activity. Renderer only logs the direction callbacks it
 * receives.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback
import java.lang.ref.WeakReference
import unnamed.Logger2

enum class IPCScaleType {
    START_INSIDE,
    CENTER_INSIDE,
}

class DiffLayerIPCView {

    companion object {
        private const val LOG_TAG = "DiffLayerIPCView"
        private var viewHolder: ViewHolder? = null
        private var currentActivityRef: WeakReference<Activity>? = null

        /**
         * Starts as START_INSIDE and is changed only by setScaleType; the shown code reads it only
         * for logging.
         */
        private var scaleTypeState: IPCScaleType = IPCScaleType.START_INSIDE

        @JvmStatic
        fun newInstance(activity: Activity) {
            // Compares with equals, so repeating the call for the activity already tracked does
            // nothing and no second container is added.
            if (currentActivityRef?.get() == activity) {
                Logger2.log(LOG_TAG, "current activity is the same with input")
                return
            }
            currentActivityRef = WeakReference(activity)
            activity.application.unregisterActivityLifecycleCallbacks(activityLifecycleListener)
            activity.application.registerActivityLifecycleCallbacks(activityLifecycleListener)
            attachToActivity(activity)
        }

        private fun attachToActivity(activity: Activity) {
            Logger2.log(LOG_TAG, "attachToActivity: ${activity.javaClass.simpleName}")

            // If the factory throws, the failure is logged and the method returns before touching
            // the window, so viewHolder keeps its previous value.
            val previous = viewHolder
            runCatching {
                viewHolder = ViewHolder.newInstance(activity)
            }.onFailure { error ->
                Logger2.log(LOG_TAG, "Failed to create ViewHolder: $error")
                return
            }

            destroyHolder(previous)

            viewHolder?.let { holder ->
                activity.addContentView(
                    holder.containerFrameLayout,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }

        // Detaches the holder's container from whichever window holds it, then destroys the holder
        private fun destroyHolder(holder: ViewHolder?) {
            holder ?: return
            (holder.containerFrameLayout.parent as? ViewGroup)?.removeView(holder.containerFrameLayout)
            holder.onDestroy()
        }

        // Detaches the holder's container if it belongs to the given window
        private fun removeFromWindow(window: Window?) {
            val container = viewHolder?.containerFrameLayout ?: return
            val decorView = window?.decorView as? ViewGroup ?: return
            // An attached view's rootView is the window's decor view, while a detached view's
            // rootView is itself, so detached containers are left alone.
            if (container.rootView === decorView) {
                (container.parent as? ViewGroup)?.removeView(container)
            }
        }

        fun setScaleType(type: IPCScaleType) {
            scaleTypeState = type
            Logger2.log(LOG_TAG, "setScaleType: $type, currentScaleType=$scaleTypeState")
        }

        /**
         * Reads 0 while no holder exists, for example after release.
         */
        val holderHeight: Int
            get() = viewHolder?.height ?: 0

        val holderWidth: Int
            get() = viewHolder?.width ?: 0

        val currentActivity: Activity?
            get() = currentActivityRef?.get()

        fun disconnected(thingCameraView: ThingCameraView?) {
            viewHolder?.disconnected(thingCameraView)
        }

        fun connected(cameraView: ThingCameraView?) {
            viewHolder?.connected(cameraView)
        }

        /**
         * Because the activity reference is also cleared, the next newInstance or resume attaches
         * again even for the same activity.
         */
        private fun release() {
            destroyHolder(viewHolder)
            viewHolder = null
            currentActivityRef = null
        }

        // Runs release() when invoked
        private val releaseAction: () -> Unit = { release() }

        private val activityLifecycleListener = object : Application.ActivityLifecycleCallbacks {

            // Unlike newInstance there is no same-activity check here, so every resume builds a
            // new holder and container.
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
                attachToActivity(activity)
            }

            // Pause and stop both release, and the second call finds viewHolder null and does
            // nothing.
            override fun onActivityPaused(activity: Activity) {
                release()
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                release()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            // The reference is cleared only when the destroyed activity is the tracked one, while
            // the container is detached from whichever window it is in.
            override fun onActivityDestroyed(activity: Activity) {
                currentActivityRef?.get()?.let { current ->
                    if (current == activity) {
                        currentActivityRef = null
                    }
                }
                removeFromWindow(activity.window)
            }
        }
    }

    /**
     * Each direction callback from the player is only logged under LOG_TAG, with no other effect.
     */
    private class Renderer : OnRenderDirectionCallback {

        override fun onCancel() {
            Logger2.log(LOG_TAG, "OnRenderDirectionCallback onCancel")
        }

        override fun onDown() {
            Logger2.log(LOG_TAG, "OnRenderDirectionCallback onDown")
        }

        override fun onLeft() {
            Logger2.log(LOG_TAG, "OnRenderDirectionCallback onLeft")
        }

        override fun onRight() {
            Logger2.log(LOG_TAG, "OnRenderDirectionCallback onRight")
        }

        override fun onUp() {
            Logger2.log(LOG_TAG, "OnRenderDirectionCallback onUp")
        }
    }
}
