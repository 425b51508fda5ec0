/*
 * Holds two tests. The first adds the template tab to a LauncherActivity against a FakeCloud that
 * serves ten templates; it checks the request's paging and category, the three templates shown in
 * the first adapter of a ConcatAdapter, and the section title. The second registers a route for
 * "deviceAction" and starts ActionExecutor.Standard, then reads the started intent's extras.
 */
package com.calverex.smart.scene.construct.guide

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.R
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.scene.model.action.ActionItem
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneCreationConstants.OperateSceneSchemeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActionExecutor
import unnamed.FakeCloud
import unnamed.Router2
import unnamed.TemplateAdapter
import unnamed.TemplateRequester

/** The construct screen's template tab asks for the home's first ten "hot" templates and shows three, then the "more" entry. */
@RunWith(RobolectricTestRunner::class)
class NewConstructTabFragmentTest {
    @Test
    fun templateTabShowsTheFirstThreeHotTemplates() {
        // Ten templates, t1 to t10, named "Template 1" to "Template 10", with total 10.
        val templates = (1..10).map { mapOf("templateId" to "t$it", "templateName" to "Template $it") }
        FakeCloud(mapOf(TemplateRequester.API_NAME to mapOf("total" to 10, "list" to templates))).use { cloud ->
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            // newInstance(0) builds the tab that shows the templates.
            val tab = NewConstructTabFragment.newInstance(0)
            launcher.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            // The four items are the three templates plus one more item from the ConcatAdapter's
            // other adapters.
            FakeCloud.await { list.adapter!!.itemCount == 4 }

            // single() also requires that the template API was called exactly once.
            val post = cloud.calls.single { it.getString("a") == TemplateRequester.API_NAME }.getJSONObject("postData")
            // The request asks for page 1, page size 10 and category "hot".
            assertEquals(listOf(1, 10, "hot"), listOf(post.getIntValue("pageNo"), post.getIntValue("pageSize"), post.getString("categoryCode")))
            // Only the first adapter of the ConcatAdapter holds templates, so its currentList is
            // read directly.
            val shown = ((list.adapter as ConcatAdapter).adapters[0] as TemplateAdapter).currentList.map { it.templateName }
            assertEquals(listOf("Template 1", "Template 2", "Template 3"), shown)
            val title = tab.requireView().findViewById<TextView>(R.id.section_title)
            // The section title is visible and reads "Recommended".
            assertEquals(View.VISIBLE, title.visibility)
            assertEquals("Recommended", title.text.toString())
            // Drives the launcher through pause, stop and destroy inside use, so this happens
            // before the cloud is closed.
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun editingAStandardActionHandsTheActionToItsPage() {
        // Maps the "deviceAction" route to AddEntryActivity so starting the action has a page to
        // open.
        Router2.register("deviceAction", AddEntryActivity::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The action item names the deviceAction route, and start should launch the registered
        // page with the action.
        ActionExecutor.Standard(ActionItem(0, 0, "deviceAction"), SceneAction(), null, true).start(activity, OperateSceneSchemeEnum.SCHEMA_NORMAL)
        // Takes the intent that start launched from the activity's shadow.
        val started = shadowOf(activity).nextStartedActivity
        assertTrue(started.getBooleanExtra("isEdit", false))
        // The action travels as a serializable extra under "sceneAction".
        assertTrue(started.getSerializableExtra("sceneAction") is SceneAction)
    }
}
