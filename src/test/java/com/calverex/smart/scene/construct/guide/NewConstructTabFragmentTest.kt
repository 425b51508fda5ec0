package com.calverex.smart.scene.construct.guide

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.FakeCloud
import unnamed.TemplateAdapter
import unnamed.TemplateRequester

/** The construct screen's template tab asks for the home's first ten "hot" templates and shows three, then the "more" entry. */
@RunWith(RobolectricTestRunner::class)
class NewConstructTabFragmentTest {
    @Test
    fun templateTabShowsTheFirstThreeHotTemplates() {
        val templates = (1..10).map { mapOf("templateId" to "t$it", "templateName" to "Template $it") }
        FakeCloud(mapOf(TemplateRequester.API_NAME to mapOf("total" to 10, "list" to templates))).use { cloud ->
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val tab = NewConstructTabFragment.newInstance(0)
            launcher.get().supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            val list = tab.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { list.adapter!!.itemCount == 4 }

            val post = cloud.calls.single { it.getString("a") == TemplateRequester.API_NAME }.getJSONObject("postData")
            assertEquals(listOf(1, 10, "hot"), listOf(post.getIntValue("pageNo"), post.getIntValue("pageSize"), post.getString("categoryCode")))
            val shown = ((list.adapter as ConcatAdapter).adapters[0] as TemplateAdapter).currentList.map { it.templateName }
            assertEquals(listOf("Template 1", "Template 2", "Template 3"), shown)
            val title = tab.requireView().findViewById<TextView>(R.id.section_title)
            assertEquals(View.VISIBLE, title.visibility)
            assertEquals("Recommended", title.text.toString())
            launcher.pause().stop().destroy()
        }
    }
}
