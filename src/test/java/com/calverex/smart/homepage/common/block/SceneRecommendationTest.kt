/*
 * Checks that a device added from the home gets its scene recommendation only after a device panel
 * activity closes, and only once. For this test, a SceneRecommendService that records device ids
 * is registered with ServiceLocator. The event "DevControlPanelEventModel" carries the device id
 * under "_gwId_".
 */
package com.calverex.smart.homepage.common.block

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity
import com.calverex.smart.scene.business.interfaces.ILoadDataListener
import com.calverex.smart.scene.business.service.SceneRecommendService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class SceneRecommendationTest {

    @After
    fun dropRecommendations() = ServiceLocator.register(SceneRecommendService::class.java) { null }

    @Test
    fun aDeviceAddedFromTheHomeGetsItsRecommendationOnceItsPanelCloses() {
        val shown = ArrayList<String>()
        ServiceLocator.register(SceneRecommendService::class.java) {
            object : SceneRecommendService() {
                override fun returnDiscoverFragment(): Fragment? = null

                override fun showDeviceSceneRecommendation(activity: Activity, devId: String, listener: ILoadDataListener?) {
                    shown += devId
                }
            }
        }
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        serviceOf(AbsHomeCommonLogicService::class)!!
            .runLogicBlock("DevControlPanelEventModel", Bundle().apply { putString("_gwId_", "d1") })
        // Nothing is shown while no panel has closed.
        assertEquals(emptyList<String>(), shown)

        // Two panels are opened, finished and paused, yet d1 appears once, so the second closing
        // shows nothing more.
        repeat(2) { Robolectric.buildActivity(ThingRCTSmartPanelActivity::class.java).setup().apply { get().finish() }.pause() }
        assertEquals(listOf("d1"), shown)
    }
}
