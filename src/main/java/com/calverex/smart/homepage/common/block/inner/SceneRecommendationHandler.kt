/*
 * Holds a device id handed in through run() until showRecommendation() uses it once to show a
 * scene recommendation for that device. The id comes from the "_gwId_" entry of the run bundle,
 * and any registered IDeviceAdd listener hears about it right away. A manual device click on the
 * home page clears the id, as does every call to showRecommendation. A lazily built
 * SceneRecommendManager is attached to the fragment's lifecycle in init and detached in onDestroy.
 */
package com.calverex.smart.homepage.common.block.inner

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.VisibleContainer
import com.calverex.smart.homepage.presenter.IDeviceAdd
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import unnamed.AppLogger
import unnamed.SceneServiceRegistry

class SceneRecommendationHandler(private val activity: Activity, private val fragment: Fragment, private val visibleContainer: VisibleContainer?) : BaseLogicBlock(fragment, "DevControlPanelEventModel") {
    private val sceneManager: SceneRecommendManager by lazy { createSceneManager() }
    /**
     * Set by run(). Cleared by a manual home device click or by showRecommendation, so each id
     * produces at most one recommendation.
     */
    private var pendingDeviceId: String? = null
    private var deviceAddListener: IDeviceAdd? = null

    init {
        // This is the first access to the lazy sceneManager, so the manager is built here during
        // construction.
        fragment.lifecycle.addObserver(getSceneManager())
        val homeCommonLogicService = serviceOf(AbsHomeCommonLogicService::class)
        // A click-driven open means the pending id no longer applies, so showRecommendation will
        // do nothing until run() supplies a new id.
        homeCommonLogicService?.observeEvent<Any>("home_device_click", fragment) { onHomeDeviceClick(it) }
    }

    private fun onHomeDeviceClick(data: Any) {
        AppLogger.log(TAG, "manual click, clear device id")
        pendingDeviceId = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        // Undoes the observer registration made in init.
        owner.lifecycle.removeObserver(getSceneManager())
    }

    override fun priority() = 0

    override fun run(param: Bundle?) {
        AppLogger.log(TAG, "matchScene:${param?.getString("_gwId_")}")
        // A null bundle or a missing key leaves the id null, and then the listener is not called.
        pendingDeviceId = param?.getString("_gwId_")
        pendingDeviceId?.let {
            deviceAddListener?.onDeviceAdd(it)
        }
    }

    private fun createSceneManager(): SceneRecommendManager {
        return SceneRecommendManager(visibleContainer, fragment, this)
    }

    @JvmName("obtainSceneManager")
    private fun getSceneManager(): SceneRecommendManager {
        return sceneManager
    }

    fun setDeviceAddListener(deviceAddListener: IDeviceAdd?) {
        this.deviceAddListener = deviceAddListener
    }

    fun showRecommendation(listener: ILoadDataListener?) {
        pendingDeviceId?.let {
            // An empty id shows nothing but is still cleared below.
            if (it.isNotEmpty()) {
                AppLogger.log(TAG, "showDeviceSceneRecommendation:$pendingDeviceId")
                SceneServiceRegistry.getRecommendService()?.showDeviceSceneRecommendation(activity, it, listener)
            }
        }
        // Cleared whether or not anything was shown, including when the service lookup yields
        // null.
        pendingDeviceId = null
    }

    companion object {
        private const val TAG = "SceneRecommendationHandler"
    }
}
