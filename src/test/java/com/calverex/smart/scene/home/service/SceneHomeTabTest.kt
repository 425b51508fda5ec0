/*
 * Holds two tests that reach the scene tab only through the SceneHomeService that serviceOf
 * returns. The first asks for the "manual" sub-tab before the fragment exists, expects the
 * ViewPager to stay on page 0 until onSceneTabResumed and move to page 1 after it, and expects a
 * tap on the seeded scene to toast "<name> ran". The second writes use_new_scene_tab into the
 * feature_switch preferences, expects the provided fragment to be a NewSceneHomeFragment that
 * shows a scene saved after launch, and expects a refresh to clear its SwipeToLoadLayout's
 * refreshing state.
 */
package com.calverex.smart.scene.home.service

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.home.SceneHomePipeLine
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.sdk.SceneSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.calverex.smart.scene.home.tab.newhome.NewSceneHomeFragment
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The scene tab lists the home's scenes; a sub-tab asked for early shows on resume; a tapped scene runs.
 * The new scene tab (behind its feature switch) follows scene changes and ends its refresh indicator.
 */
@RunWith(RobolectricTestRunner::class)
class SceneHomeTabTest {

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given string, or null.
     */
    private fun View.find(text: String): TextView? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(text) }
        else -> null
    }

    @Test
    fun sceneTabShowsTheHomeScenesAndRunsATappedOne() {
        // Falls back to home 0 when there is no family service.
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        // The nanoTime-based name ties the lookups below to this scene only.
        val name = "Movie-${System.nanoTime()}"
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = "s-$name"; it.name = name })
        // Reloads the list so the seeded scene is in it before the launcher starts.
        SceneHomePipeLine.reloadSceneList()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val main = shadowOf(Looper.getMainLooper())
        // Runs the launcher's posted startup work.
        main.idle()

        val service = serviceOf<SceneHomeService>()!!
        // Asks for the sub-tab before the fragment is provided or added.
        service.navigateToSceneSubTab("manual")
        val tab = service.providerSceneHomeFragment()!!
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        main.idle()
        // The fragment's root view is itself the ViewPager.
        val pager = tab.requireView() as ViewPager
        // The request has not been applied yet, so the pager is still on page 0.
        assertEquals(0, pager.currentItem)
        // Resuming applies the pending request.
        service.onSceneTabResumed()
        main.idle()
        // "manual" lands on page 1.
        assertEquals(1, pager.currentItem)

        // !! ends the test if the seeded scene's text is not in the tab.
        tab.requireView().find(name)!!.performClick()
        main.idle()
        assertEquals("$name ran", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun newSceneTabFollowsTheSceneListAndEndsItsRefresh() {
        // commit() writes synchronously, so the switch is stored before the launcher is built on
        // the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putBoolean("use_new_scene_tab", true).commit()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val main = shadowOf(Looper.getMainLooper())
        val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
        val name = "Away-${System.nanoTime()}"
        // The scene is saved after the launcher is up, so it has to reach the tab through changes.
        SceneSdk.saveScene(homeId, NormalScene().also { it.id = "s-$name"; it.name = name })
        main.idle()
        // The cast fails unless the switch made the service provide the new fragment.
        val tab = serviceOf<SceneHomeService>()!!.providerSceneHomeFragment() as NewSceneHomeFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        main.idle()
        // The scene saved earlier is shown in the new tab.
        assertNotNull(tab.requireView().find(name))

        // The new tab's root view is a SwipeToLoadLayout.
        val layout = tab.requireView() as SwipeToLoadLayout
        // Sets the refreshing state by hand so the final assertion shows that refresh() cleared
        // it.
        layout.isRefreshing = true
        tab.forwardSceneViewModel.refresh()
        main.idle()
        // After the refresh's posted work runs, the indicator is off.
        assertFalse(layout.isRefreshing)
    }
}
