/*
 * Checks that LauncherActivity's home list reloads its cards when other modules signal it:
 * EventBus events, sort listeners of the light-scene service, and retained MQTT messages. Each
 * case makes an admin home current and serves the card list from a FakeCloud whose reply is
 * changed before the trigger. It then waits, idling the main looper in 50 ms steps, until a card
 * name appears in the RecyclerView or the count of list requests rises. The scroll cases also
 * check which card the list moves to after a scene or device is added.
 */
package com.calverex.smart.home.adv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttChannelStandIn
import com.calverex.smart.android.mqtt.MqttRetainMessage
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.api.event.DeviceAddedEvent
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.home.adv.api.event.SceneAddedEvent
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.light.scene.plug.api.AbsLightScenePlugService
import com.calverex.smart.scene.business.aircraft.service.PlugEditScenePedestalService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.bean.DeviceBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class HomePageBusEventsTest {

    /**
     * Advances the main looper's clock by ms, running whatever falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; returns
     * the first match or null. A RecyclerView's children are only its laid-out rows, so null means
     * the card is not on screen.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * A cardType 4 card whose cardName is the text the cases search for; cardContentId is "s"
     * followed by the id.
     */
    private fun scene(id: Long, name: String) =
        mapOf("cardId" to id, "cardType" to 4, "cardStyle" to 1, "cardContentId" to "s$id", "cardName" to name)

    @Test
    fun otherPagesRefreshTheHomeCardsOverTheEventBus() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6641L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6641L)
        val replies = mutableMapOf<String, Any?>("m.life.app.home.page.card.list" to listOf(scene(1L, "Good night")))
        FakeCloud(replies).use {
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            // Each wait step idles 50 ms first, so posted layout work runs before the tree is
            // searched.
            FakeCloud.await { idle(50); list.withText("Good night") != null }

            // a room's settings page asks the home page to refresh
            replies["m.life.app.home.page.card.list"] = listOf(scene(1L, "Good night"), scene(2L, "Wake up"))
            // The reply was swapped before posting, so the reload this event causes brings in Wake
            // up.
            ThingSdk.getEventBus().post(HomeRefreshEvent())
            FakeCloud.await { idle(50); list.withText("Wake up") != null }

            // a device was added: the cards are reloaded with their content
            replies["m.life.app.home.page.card.list"] = listOf(scene(1L, "Good night"), scene(2L, "Wake up"), scene(3L, "Away"))
            // The same for a device added, with Away as the new card.
            ThingSdk.getEventBus().post(DeviceAddedEvent("d1"))
            FakeCloud.await { idle(50); list.withText("Away") != null }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun sortingTheLightScenesOfARoomOnTheHomeReloadsItsCards() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6645L; isAdmin = true; rooms = listOf(RoomBean().apply { roomId = 12L; name = "Hall" })
        })
        PreferencesUtil.set("current_home_id", 6645L)
        // One room card whose cardContentId "12" matches roomId 12 and whose name, Hall, is the
        // room's name.
        val room = mapOf("cardId" to 1L, "cardType" to 6, "cardStyle" to 3, "cardContentId" to "12", "cardName" to "Hall")
        FakeCloud(mapOf("m.life.app.home.page.card.list" to listOf(room))).use { cloud ->
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { idle(50); list.withText("Hall") != null }
            // Counts requests to the list API by the "a" field of each recorded call.
            fun loads() = cloud.calls.count { it.getString("a") == "m.life.app.home.page.card.list" }
            val before = loads()

            // the light-scene module tells its sort listeners that room 12's scenes were sorted
            val scenes = serviceOf(AbsLightScenePlugService::class) as PlugEditScenePedestalService<*, *, *>
            // Each registered sort listener is called directly with room 12; a further load is
            // awaited, so the page must have registered one.
            scenes.sortListeners.forEach { it.onSort(12L) }
            FakeCloud.await { idle(50); loads() > before }
            controller.pause().stop().destroy()
            // After destroy the service holds no sort listeners, so the page removes its listener
            // on destroy.
            assertTrue(scenes.sortListeners.isEmpty())
        }
    }

    @Test
    fun anAddedSceneScrollsTheHomeToItsNewCard() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6643L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6643L)
        // Thirty cards are more than fit on screen, so Scene 30 is not laid out at first.
        val cards = (1L..30L).map { scene(it, "Scene $it") }
        val replies = mutableMapOf<String, Any?>("m.life.app.home.page.card.list" to cards)
        FakeCloud(replies).use {
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { idle(50); list.withText("Scene 1") != null }
            assertNull(list.withText("Scene 30"))

            // the new scene's card comes last: the page scrolls down to it
            replies["m.life.app.home.page.card.list"] = cards + scene(31L, "Scene 31")
            ThingSdk.getEventBus().post(SceneAddedEvent("s31"))
            // Scene 31 only becomes a child of the list if the page scrolls to it after the
            // reload.
            FakeCloud.await { idle(50); list.withText("Scene 31") != null }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun anAddedDeviceCardScrollsTheHomeToItNotToAnUnchangedDeviceCard() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6644L; isAdmin = true
            deviceList = arrayListOf(DeviceBean().apply { devId = "d1"; name = "Lamp" }, DeviceBean().apply { devId = "d2"; name = "Fan" })
        })
        PreferencesUtil.set("current_home_id", 6644L)
        fun device(id: Long, devId: String) = mapOf("cardId" to id, "cardType" to 7, "cardStyle" to 2, "cardContentId" to devId)
        // d1's card sits after thirty scenes, at the very end.
        val cards = (1L..30L).map { scene(it, "Scene $it") } + device(100L, "d1")
        val replies = mutableMapOf<String, Any?>("m.life.app.home.page.card.list" to cards)
        FakeCloud(replies).use {
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { idle(50); list.withText("Scene 1") != null }
            // Scrolling to the last item brings d1's card on screen and takes Scene 1 off it.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            FakeCloud.await { idle(50); list.withText("Scene 1") == null }

            // the new device's card comes first; the last one, d1's, stays as it was
            replies["m.life.app.home.page.card.list"] = listOf(device(101L, "d2")) + cards
            ThingSdk.getEventBus().post(DeviceAddedEvent("d2"))
            // The reload puts d2's card at position 0; Scene 1, at position 1, showing again means
            // the list scrolled back to the new card and not to d1's unchanged card at the bottom.
            FakeCloud.await { idle(50); list.withText("Scene 1") != null }
            controller.pause().stop().destroy()
        }
    }

    /** The device SDK's retained MQTT channel hands a message to its listeners. */
    private fun mqttArrives(message: MqttRetainMessage) {
        // The channel's listeners are a private field read by reflection; each listener is called
        // on the test thread as if the channel had delivered the message.
        val channel = PluginManager.service(IThingDevicePlugin::class.java).mqttChannelInstance
        @Suppress("UNCHECKED_CAST")
        val listeners = MqttChannelStandIn::class.java.getDeclaredField("listeners")
            .apply { isAccessible = true }.get(channel) as List<IThingMqttRetainChannelListener>
        listeners.forEach { it.onMessageReceived(message) }
    }

    @Test
    fun anAiReminderOfTheCurrentHomeReloadsTheHomeCards() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6642L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6642L)
        FakeCloud(mapOf("m.life.app.home.page.card.list" to listOf(scene(1L, "Good night")))).use { cloud ->
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { idle(50); list.withText("Good night") != null }
            // Twenty rounds of a 50 ms idle and a 10 ms sleep give off-thread requests time to
            // reach the fake before list requests are counted.
            fun loads(): Int { repeat(20) { idle(50); Thread.sleep(10) }; return cloud.calls.count { it.getString("a") == "m.life.app.home.page.card.list" } }
            // Baseline taken once the startup loads have settled.
            val settled = loads()

            // Code 8260 with another home's id 9999, and code 8261 with the current id 6642, must
            // leave the count unchanged.
            mqttArrives(MqttRetainMessage(8260, "9999"))
            mqttArrives(MqttRetainMessage(8261, "6642"))
            assertEquals(settled, loads())

            // Only code 8260 carrying the current home's id 6642 causes a new list request.
            mqttArrives(MqttRetainMessage(8260, "6642"))
            assertTrue(loads() > settled)
            controller.pause().stop().destroy()
        }
    }
}
