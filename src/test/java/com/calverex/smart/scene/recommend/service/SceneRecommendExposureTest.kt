/*
 * Lays out a two-row recommendation list in the launcher activity with Robolectric, gets the
 * exposure service and its counter for that activity, and checks that asking again returns the
 * same counter. It then reports row 0 alone and rows 0 and 1 together. Finally it reads the events
 * the log plugin has gathered, keeps those with the exposure event id and a recommendId that
 * starts with this run's tag, and expects each id once, in row order.
 */
package com.calverex.smart.scene.recommend.service

import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.interior.log.ThingLogPlugin
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.scene.model.RecommendScene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.RecommendExposureReporter
import unnamed.RecommendListAdapter

/** A recommended scene shown again on the same page is reported once; a page keeps one counter. */
@RunWith(RobolectricTestRunner::class)
class SceneRecommendExposureTest {

    @Test
    fun aRecommendedSceneShownTwiceIsReportedOnce() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The nanoTime tag makes the ids unique to this run, so events that other tests left in
        // the shared log plugin are filtered out at the end.
        val tag = "r-${System.nanoTime()}"
        val adapter = RecommendListAdapter()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList((1..2).map { i -> RecommendScene().also { it.recommendId = "$tag-$i"; it.name = "Reco $i" } })
        // Idling the main looper lets the posted list update land before measuring, so both rows
        // get view holders and child views.
        shadowOf(Looper.getMainLooper()).idle()
        // Raw ints are passed as measure specs and carry the unspecified mode; the layout call
        // then gives the list an 800 by 2000 box.
        list.measure(800, 2000)
        list.layout(0, 0, 800, 2000)

        val service = serviceOf<SceneRecommendExposureService>()!!
        val counter = service.getExposureApi(activity)
        assertSame(counter, service.getExposureApi(activity))
        // Row 0 is exposed alone first, so the batch call below meets it a second time.
        service.exposeItem(0, list.findViewHolderForAdapterPosition(0), counter, "discover")
        service.exposeItems(list, listOf(0, 1), listOf(list.getChildAt(0), list.getChildAt(1)), counter, "discover")

        val reports = (PluginManager.service(IThingLogPlugin::class.java) as ThingLogPlugin).events
            .filter { it["eventId"] == RecommendExposureReporter.EVENT_ID }.map { it["recommendId"] }
        // Expected [tag-1, tag-2]: row 0 is reported once despite the two calls, and row 1 once
        // from the batch.
        assertEquals(listOf("$tag-1", "$tag-2"), reports.filter { (it as String).startsWith(tag) })
    }
}
