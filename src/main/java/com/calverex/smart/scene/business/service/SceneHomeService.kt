/*
 * The scene module's service as the home page sees it: the scene tab fragment and its sub-tab
 * navigation, the scene operate popups (a scene card's icon shows one at the icon; a tapped scene
 * card runs the scene from its source), a device's scene page, the dashboard parts and the scene
 * module's events. The scene module registers its implementation (HomeServiceImpl).
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import unnamed.ServiceHandle

abstract class SceneHomeService : ServiceHandle() {
    abstract fun providerSceneHomeFragment(): Fragment?

    abstract fun updateFragment(fragment: Fragment?)

    abstract fun navigateToSceneSubTab(subTabKey: String?)

    abstract fun applyPendingSubTab()

    abstract fun onSceneTabResumed()

    abstract fun onSceneTabPaused()

    abstract fun navigateToDeviceScenes(context: Context, deviceId: String?, groupId: String?)

    abstract fun showSceneOperate(activity: FragmentActivity, sceneId: String, hasTimer: Boolean, anchorView: View, yOff: Int)

    abstract fun showSceneOperateFromSource(activity: FragmentActivity, sceneId: String, source: String)

    abstract fun createDashboardViewManager(): ISceneDashboardViewManager?

    abstract fun createDashboardViewModel(mFragment: Fragment, mContext: Context): ISceneDashboadViewModel?

    abstract fun notifyEvent(eventKey: String, value: Int)

    abstract fun initRouterEntryPoint(context: Context)
}
