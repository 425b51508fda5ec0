/*
 * Shows the scene recommendation for a device just added, once the user is back on the home page.
 * While its fragment lives it watches the app's activities (ActivityCloseWatcher): a device that
 * the handler reports added arms the watcher, and when the device's panel then closes the
 * recommendation is shown, at once when the home page is resumed and visible, else on its next
 * resume.
 */
package com.calverex.smart.homepage.common.block.inner

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.VisibleContainer
import com.calverex.smart.homepage.presenter.IDeviceAdd

class SceneRecommendManager(
    private val visibleContainer: VisibleContainer?,
    private val fragment: Fragment,
    private val handler: SceneRecommendationHandler,
) : DefaultLifecycleObserver, IDeviceAdd, OnPanelClose {
    private val watcher = ActivityCloseWatcher(this)
    private var showPending = false

    override fun onCreate(owner: LifecycleOwner) {
        handler.setDeviceAddListener(this)
        fragment.requireActivity().application.registerActivityLifecycleCallbacks(watcher)
    }

    override fun onResume(owner: LifecycleOwner) {
        if (showPending) show()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment.activity?.application?.unregisterActivityLifecycleCallbacks(watcher)
        handler.setDeviceAddListener(null)
    }

    override fun onDeviceAdd(devId: String) {
        watcher.setEnabled(true)
    }

    override fun onClose() {
        showPending = true
        if (fragment.isResumed) show()
    }

    private fun show() {
        if (visibleContainer?.isVisible() == false) return
        showPending = false
        handler.showRecommendation(null)
    }
}
