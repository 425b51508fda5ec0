/*
 * Checks that a window.onViewLoad call sent through SelfRenderBridge marks the page's view as
 * loaded and fans out three events for that page. The bridge is wired to one MiniApp and one
 * SelfRenderView before the call. An observer on the app's event channel records each event name
 * with its pageId, so the order of the events can be compared.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEvent
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelfRenderBridgeTest {

    @Test
    fun theViewLoadEventTellsTheMiniAppThePageLoadedThenHandsItOn() {
        val app = MiniApp("sr1", null)
        val view = SelfRenderView(RuntimeEnvironment.getApplication(), app, "p1")
        val heard = mutableListOf<String>()
        // Observing forever on the channel that CallbackDispatcher builds from the app's
        // uniContext captures every TUNIEvent posted for this app. Each payload is expected to be
        // a JSONObject that carries pageId.
        ThingLiveBus.with(CallbackDispatcher.getEventChannel(app.uniContext), TUNIEvent::class.java).observeForever(Observer {
            heard.add(it.eventName + ":" + (it.data as JSONObject).getString("pageId"))
        })
        val bridge = SelfRenderBridge().apply { setMiniApp(app); setSelfRenderView(view) }

        bridge.viewInvoke("{\"\$eventName\":\"window.onViewLoad\"}", -99)
        // Pending main-thread work is drained here so that posted events reach the observer before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(bridge.isViewLoaded() && view.isFragmentCreated)
        // The expected order is page view loaded, then page ready, then the original viewInvoke
        // passed on, each tagged with p1.
        assertEquals(listOf("onPageViewLoaded:p1", "onPageReady:p1", "viewInvoke:p1"), heard)
    }
}
