/*
 * Registers two route names with Router2 and adds SceneAppTabFragment to a FragmentActivity. It
 * then calls the card handlers directly with cards whose link is one of those names, and reads
 * each started intent from the activity's shadow.
 */
package com.calverex.smart.scene.home.tab.app

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.datadashboard.DeviceDashboardActivity
import com.calverex.smart.scene.construct.guide.bean.AppTemplateItem
import com.calverex.smart.scene.home.tab.app.bean.AppChatItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Router2

/** The app tab's card handlers open an app card's or a template card's link; a card without one opens nothing. */
@RunWith(RobolectricTestRunner::class)
class SceneAppTabCardClickTest {

    @Test
    fun cardHandlersOpenTheCardsLinks() {
        // The two routes map to different activities so the assertions can tell which card opened
        // which page.
        Router2.register("scene_app_page", AddEntryActivity::class.java)
        Router2.register("scene_template_page", DeviceDashboardActivity::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The handlers below are given this tab once it is attached to the activity.
        val tab = SceneAppTabFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val started = shadowOf(activity)

        // The app card's third argument is its link, here the scene_app_page route.
        AppCardClickHandler(tab).invoke(AppChatItem("m1", "c1", "scene_app_page"))
        val app = started.nextStartedActivity
        assertEquals(AddEntryActivity::class.java.name, app.component?.className)
        // The app card's page is also given miniAppTransition "right".
        assertEquals("right", app.getStringExtra("miniAppTransition"))

        // A template card with the scene_template_page link opens DeviceDashboardActivity.
        TemplateCardClickHandler(tab).invoke(AppTemplateItem(templateId = "t1", jumpUrl = "scene_template_page"))
        assertEquals(DeviceDashboardActivity::class.java.name, started.nextStartedActivity.component?.className)

        // This app card has no link argument.
        AppCardClickHandler(tab).invoke(AppChatItem("m2", "c2"))
        // nextStartedActivity consumes each intent it returns, so null here means this last call
        // started nothing.
        assertNull(started.nextStartedActivity)
    }
}
