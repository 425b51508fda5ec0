/*
 * Checks that the launcher docks the assistant's entry view in a host container and pads the home
 * list above it, but only with whole-house support on. The test registers an assistant service
 * that reports its features on and records the plain view it hands out. It launches the launcher
 * once without and once with the gray switch. It finds the home list by a breadth-first walk for
 * the list tagged for the top decoration, then destroys the activity and expects the padding
 * reset. The after-hook unregisters the assistant by registering a factory that returns null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.ai.assistant.api.AIAssistantConfig
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HeyEntryDockTest {

    /**
     * Set when the launcher asks the assistant for its entry view, so the test can check where the
     * view was placed.
     */
    private var entry: View? = null

    @After
    fun dropAssistant() {
        // The locator is shared between tests, so a factory returning null leaves later tests
        // without this assistant.
        ServiceLocator.register(AIAssistantEnableService::class.java) { null }
    }

    @Test
    fun mixedHomeDocksTheAssistantEntryAndPushesTheHomeListAboveIt() {
        ServiceLocator.register(AIAssistantEnableService::class.java) { Assistant() }
        // Without whole-house support the home tab shows no entry.
        val plain = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Idling lets posted layout and service work finish before views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(plain.findViewById<View>(HeyEntryIds.hostContainer))

        // The gray room-group switch turns on whole-house and the mixed home.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").commit()
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val dock = activity.findViewById<ViewGroup>(HeyEntryIds.hostContainer)
        assertEquals(View.VISIBLE, dock.visibility)
        // The entry sits in a wrapper whose parent is the dock.
        assertSame(dock, (entry!!.parent as View).parent)
        val list = homeList(activity)
        val retreat = activity.resources.getDimensionPixelSize(HeyEntryDimens.retreatMinHeight)
        assertTrue(retreat > 0)
        // The list's bottom padding equals the retreat height, so its last rows can scroll above
        // the dock.
        assertEquals(retreat, list.paddingBottom)

        // Leaving the screen unregisters the list: its padding goes back to 0.
        controller.pause().stop().destroy()
        assertEquals(0, list.paddingBottom)
    }

    private fun homeList(activity: Activity): RecyclerView {
        // Walks breadth first from the decor view; the first RecyclerView tagged true for the top
        // decoration position is the home list.
        val queue = ArrayDeque<View>(listOf(activity.window.decorView))
        while (queue.isNotEmpty()) {
            val v = queue.removeFirst()
            if (v is RecyclerView && v.getTag(ViewTagKeys.top_decoration_position) == true) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) queue.add(v.getChildAt(i))
        }
        // Reaching here means no list in the window carried the tag.
        throw AssertionError("no home list")
    }

    private inner class Assistant : AIAssistantEnableService() {
        override fun isAssistantEnabled() = true
        override fun isAiEntryEnabled() = true
        override fun isNGAssistantEnabled() = false
        override fun isOemStyle() = false
        override fun interceptorMessager(): Boolean? = null
        override fun getConfig() = AIAssistantConfig(false)
        override fun trackEvent(eventId: String, type: String, params: Map<String, Any>, channel: String) {}
        override fun getAIHomeEntryView(activity: Activity): View =
            View(activity).also { entry = it }
    }
}
