/*
 * Opens FeedbackListActivity with hdId and hdType extras against a FakeCloud. It checks that the
 * list request carries exactly those two values, that reply rows are prefixed, and that adding
 * feedback through AddFeedbackActivity sends the text and makes the list reload once the add
 * result comes back. A second test gives FakeCloud no replies and checks that the failure message
 * reaches a toast.
 */
package com.calverex.smart.feedback.base.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.FakeCloud
import unnamed.FeedbackBusiness
import unnamed.R

@RunWith(RobolectricTestRunner::class)
class FeedbackListScreenTest {

    private fun open(): FeedbackListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity::class.java)
            .putExtra("hdId", "h7").putExtra("hdType", 2)
        return Robolectric.buildActivity(FeedbackListActivity::class.java, intent).setup().get()
    }

    /**
     * Reads every adapter item as it is, for comparison with the expected strings.
     */
    private fun rows(screen: FeedbackListActivity) =
        screen.findViewById<ListView>(R.id.feedback_list).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }

    @Test
    fun listLoadsAndReloadsOnceFeedbackWasAdded() = FakeCloud(mapOf(
        FeedbackBusiness.API_LIST to listOf(mapOf("content" to "Light stays off"), mapOf("content" to "Reset it", "reply" to true)),
        FeedbackBusiness.API_ADD to true,
    )).use { cloud ->
        val screen = open()
        FakeCloud.await { rows(screen).size == 2 }
        // The row marked as a reply gets a Reply: prefix; the other shows its content unchanged.
        assertEquals(listOf("Light stays off", "Reply: Reset it"), rows(screen))
        // Only one call has been made so far, and its postData holds just the two extras.
        assertEquals(mapOf("hdId" to "h7", "hdType" to 2), HashMap(cloud.calls.single().getJSONObject("postData")))

        screen.findViewById<View>(R.id.feedback_add).performClick()
        // The add page is started for a result; its Intent is taken here to build that activity by
        // hand.
        val started = shadowOf(screen).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddFeedbackActivity::class.java, started.intent).setup().get()
        add.findViewById<EditText>(R.id.add_feedback_content).setText("Still off")
        add.findViewById<View>(R.id.add_feedback_send).performClick()
        // The add page finishes once the add request succeeds.
        FakeCloud.await { add.isFinishing }
        assertEquals("Still off", cloud.calls.last().getJSONObject("postData").getString("content"))
        // Activities built by hand do not pass results to each other, so the add page's result is
        // delivered to the list screen here.
        shadowOf(screen).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // That result leads to a second list call.
        FakeCloud.await { cloud.calls.count { it.getString("a") == FeedbackBusiness.API_LIST } == 2 }
    }

    @Test
    fun failedLoadShowsTheServersMessage() = FakeCloud(mapOf()).use {
        open()
        FakeCloud.await { ShadowToast.getTextOfLatestToast() != null }
        // The expected text is what FakeCloud reports for an API it has no reply for.
        assertEquals("no ${FeedbackBusiness.API_LIST}", ShadowToast.getTextOfLatestToast())
    }
}
