/*
 * Seeds a scene through SceneSdk, reloads SceneHomePipeLine and adds SceneDashboardFragment to a
 * LauncherActivity, finding scenes by their text in the view tree. A second scene saved while the
 * dashboard is shown must appear too, and ThingLogPlugin must then hold exactly one exposure event
 * for each scene. Tapping the first scene's text must toast "<name> ran".
 */
package com.calverex.smart.scene.home.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.interior.log.ThingLogPlugin
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.home.exposure.SceneExposureTracker
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.sdk.SceneSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The scene dashboard shows the home's scenes, follows their changes, counts each shown scene once and runs a tapped one. */
@RunWith(RobolectricTestRunner::class)
class SceneDashboardTest {

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given string, or null.
     */
    private fun View.find(text: String): TextView? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    /**
     * Counts the exposure events that ThingLogPlugin recorded for one scene id.
     */
    private fun exposures(id: String) = (PluginManager.service(IThingLogPlugin::class.java) as ThingLogPlugin).events
        .count { it["eventId"] == SceneExposureTracker.EVENT_ID && it["sceneId"] == id }

    @Test
    fun dashboardShowsCountsAndRunsTheHomeScenes() {
        // Falls back to home 0 when there is no family service.
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        val name = "Dash-${System.nanoTime()}"
        // The nanoTime-based name ties every lookup below to this scene only.
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = "s-$name"; it.name = name })
        // Reloads the pipeline's list after the save so the seeded scene is in it when the
        // dashboard starts.
        SceneHomePipeLine.reloadSceneList()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = launcher.get()
        val main = shadowOf(Looper.getMainLooper())
        val dashboard = SceneDashboardFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, dashboard).commitNow()
        // Runs the posted UI work before the view tree is searched.
        main.idle()
        assertNotNull(dashboard.requireView().find(name))

        // Saved while the dashboard is on screen, so it can only appear by following changes.
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = "s-$name-2"; it.name = "$name-2" })
        main.idle()
        assertNotNull(dashboard.requireView().find("$name-2"))
        assertEquals(1, exposures("s-$name"))
        // Each scene is counted once, so redrawing the list when the second scene arrives does not
        // count the first again.
        assertEquals(1, exposures("s-$name-2"))

        // Clicks the found TextView itself; !! ends the test if the name is missing.
        dashboard.requireView().find(name)!!.performClick()
        main.idle()
        assertEquals("$name ran", ShadowToast.getTextOfLatestToast())
        // Tears the launcher down at the end of the test.
        launcher.pause().stop().destroy()
    }
}
