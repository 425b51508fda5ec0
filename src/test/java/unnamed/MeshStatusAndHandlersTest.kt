/*
 * Exercises several handlers, each driven through its public entry and checked by what it records
 * or returns. Covered are: mesh status queries after a device-list refresh, delayed light-group
 * room adaptation, paged health-record queries over an in-memory Room database, a mini-app
 * page-count limit, LAN router configuration, the MQTT call bridge, map info windows, panel
 * activity results, and the native component list. Tests that finish on other loopers or threads
 * wait through `await`, `FakeCloud.await` or latches instead of assuming synchronous completion.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import com.alibaba.fastjson.JSON
import com.amap.api.maps.model.Marker
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.hardware.bean.HResponse
import com.calverex.sdk.hardware.enums.FrameTypeEnum
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.health.common.CommonDataBase
import com.calverex.smart.health.common.api.CommonDataCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.ThingDevicePluginStandIn
import com.calverex.smart.interior.hardware.IThingRouterConfigListener
import com.calverex.smart.interior.mqtt.IMqttServer
import com.calverex.smart.light.scene.api.autoadapt.AbsLightAutoAdaptSceneService
import com.calverex.smart.light.scene.api.autoadapt.LightAutoAdaptSceneApi
import com.calverex.smart.map.mvp.model.IMapModel
import com.calverex.smart.map.mvp.view.IInfoWindowView
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import androidx.room.Room
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The mesh status queries, the device list's minor data, and their handlers. */
@RunWith(RobolectricTestRunner::class)
class MeshStatusAndHandlersTest {

    /**
     * The device plugin from `PluginManager` is cast to the `ThingDevicePluginStandIn` class,
     * whose `queried` list records each status query.
     */
    private fun plugin() = PluginManager.service(IThingDevicePlugin::class.java) as ThingDevicePluginStandIn

    /** A home with two mesh devices (a switch and a level, a switch) and a Wi-Fi one. */
    private fun meshHome(homeId: Long) {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            deviceList = arrayListOf(
                DeviceBean().apply { devId = "m1"; name = "Lamp"; isSigMesh = true; dps = mutableMapOf("1" to true, "2" to 40) },
                DeviceBean().apply { devId = "m2"; name = "Plug"; isBleMesh = true; dps = mutableMapOf("1" to false) },
                DeviceBean().apply { devId = "w1"; name = "Fan"; dps = mutableMapOf("1" to true) },
            )
        })
        // The home id is also stored as the current home, which the device-list refresh reads.
        PreferencesUtil.set("current_home_id", homeId)
    }

    /**
     * Polls `done` for up to 10 s. Each round drains the main looper and the `UpdateDispatcher`
     * looper, then sleeps 5 ms. The closing `assertTrue` is what fails the test on timeout.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME)).idle()
            Thread.sleep(5)
        }
        assertTrue(done())
    }

    @Test
    fun aDeviceListLoadAsksAgainForTheMeshStatus() {
        meshHome(3402L)
        // A list refresh queries status for the SIG mesh lamp and the BLE mesh plug, both on dp
        // "1". The Wi-Fi fan is never queried, and the queries arrive in no fixed order, hence the
        // sort.
        serviceOf<AbsDeviceListService>()!!.refreshCache()
        await { plugin().queried.size == 2 }
        assertEquals(listOf("m1" to "1", "m2" to "1"), plugin().queried.map { it.devId to it.dpId }.sortedBy { it.first })
    }

    @Test
    fun aNewLightGroupIsAdaptedIntoItsRoomOnceTheCloudHasPlacedIt() {
        val lamp = DeviceBean().apply { devId = "g1"; name = "Lamp" }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 3403L
            deviceList = arrayListOf(lamp)
            groupList = arrayListOf(GroupBean().apply { id = 5L; name = "Lights"; deviceBeans = listOf(lamp) })
        })
        val adapted = CountDownLatch(1)
        val calls = mutableListOf<Triple<Long, Long, List<String>>>()
        // The auto-adapt service is registered as an object that records each group call,
        // acknowledges it and releases the latch.
        ServiceLocator.register(AbsLightAutoAdaptSceneService::class.java) {
            object : AbsLightAutoAdaptSceneService() {
                override fun autoAdaptRoom(roomId: String?, ids: MutableList<String>?, homeId: Long, cb: LightAutoAdaptSceneApi.FinishCallback?) {}
                override fun autoAdaptGroup(roomId: Long, groupId: Long, devIds: MutableList<String>, cb: LightAutoAdaptSceneApi.FinishCallback) {
                    calls += Triple(roomId, groupId, devIds.toList())
                    cb.onFinished()
                    adapted.countDown()
                }
            }
        }
        // The cloud answers the group detail request with room 7, which becomes the first argument
        // of `autoAdaptGroup`.
        FakeCloud(mapOf("m.light.group.detail.get" to mapOf("roomId" to 7, "name" to "Lights"))).use {
            serviceOf<AbsDeviceService>()!!.onGroupAdd(5L)
            // Nothing has run after 2900 ms of main-looper time, and the call only follows once
            // another 100 ms pass. The adaptation is therefore delayed about 3000 ms after
            // `onGroupAdd`.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
            assertEquals(emptyList<Any>(), calls)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            FakeCloud.await { adapted.count == 0L }
        }
        // Room 7 from the cloud, group 5, and the group's one device g1.
        assertEquals(listOf(Triple(7L, 5L, listOf("g1"))), calls)
    }

    @Test
    fun recordQueryPagesTheDevicesRecordsNewestFirst() {
        // Main-thread queries are allowed because the test writes rows directly on this thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CommonDataBase::class.java)
            .allowMainThreadQueries().build()
        val sql = db.openHelper.writableDatabase
        sql.execSQL("CREATE TABLE hr (id INTEGER PRIMARY KEY, uuid TEXT, dev_id TEXT, user_id TEXT, dp_code TEXT, dp_value TEXT, gmt_create INTEGER, gmt_modified INTEGER, extra1 TEXT)")
        // The `hr` table is entered in `common_table_registry`, the table `RecordQueryHandler`
        // consults to accept a table name.
        sql.execSQL("INSERT INTO common_table_registry VALUES ('hr', 1, 0, 1, 1, null)")
        // Rows 1, 2 and 3 get `gmt_create` values 1_700_000_000_001 to …003. Only row 2 carries an
        // `extra1` value, "rest".
        listOf(1L to "60", 2L to "72", 3L to "65").forEach { (id, value) ->
            sql.execSQL("INSERT INTO hr VALUES (?, ?, 'd1', 'u1', 'hr', ?, ?, 0, ?)", arrayOf<Any?>(id, "r$id", value, 1_700_000_000_000L + id, if (id == 2L) "rest" else null))
        }
        val answers = mutableListOf<String>()
        // The latch counts 2, one reply per query, whether success or error.
        val done = CountDownLatch(2)
        val cb = object : CommonDataCallback {
            override fun onSuccess(result: String) { answers += result; done.countDown() }
            override fun onError(message: String, code: Int) { answers += "$code $message"; done.countDown() }
        }
        val handler = RecordQueryHandler(db)
        // The 000–009 window covers all three rows. With `pageSize` 2 the reply reports total 3
        // but lists only the two newest, ids 3 then 2.
        handler.query("""{"tableName":"hr","devId":"d1","startTime":1700000000000,"endTime":1700000000009,"pageSize":2}""", cb)
        // An empty request has no `devId` and is answered through `onError` with code 40000.
        handler.query("{}", cb)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertTrue("40000 devId is required" in answers)
        val page = JSON.parseObject(answers.first { it.startsWith("{") })
        assertEquals(3, page.getIntValue("total"))
        assertEquals(listOf(3L, 2L), page.getJSONArray("list").map { (it as com.alibaba.fastjson.JSONObject).getLong("id") })
        // The second listed row is id 2, whose `extra1` column comes back nested under an `extra`
        // object.
        assertEquals("rest", page.getJSONArray("list").getJSONObject(1).getJSONObject("extra").getString("extra1"))
    }

    @Test
    fun theTenthOpenPageStopsTheNextOne() {
        val results = mutableListOf<PluginResult>()
        val opened = mutableListOf<String>()
        val callback = object : IChannelCallback { override fun onResult(result: PluginResult) { results += result } }
        // Each navigation runs a chain holding only `PageLimitInterceptor`. Its terminal step
        // records the mini-app id, so `opened` grows only when the interceptor lets the request
        // pass.
        fun navigate() = InterceptorChain.Request("app1", "x", callback).let { request ->
            InterceptorChain(request, listOf(PageLimitInterceptor()).iterator()) { opened += it.miniAppId }.proceed(request)
        }
        val stack = PageStackRegistry.stackOf("app1", "x")
        // With nine pages on app1's stack the first navigation passes. After a tenth page the next
        // one is refused with `MINIAPP_MAX_PAGE_COUNT` and does not reach the terminal.
        repeat(9) { stack.push(PageStackRegistry.PageRecord(listOf("p$it"))) }
        navigate()
        stack.push(PageStackRegistry.PageRecord(listOf("p9")))
        navigate()
        assertEquals(listOf("app1"), opened)
        assertEquals(listOf(PluginResult(TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.code, TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.message)), results)
    }

    @Test
    fun lanRouterConfigReachesTheGatewayAndItsReply() {
        val gateway = HgwBean().apply { gwId = "gw1"; version = "3.5" }
        val heard = mutableListOf<String>()
        val manager = LanRouterConfigManager.getInstance()
        manager.start(RuntimeEnvironment.getApplication(), gateway, mapOf("ssid" to "home"), object : IThingRouterConfigListener {
            override fun onDevResponse(success: Boolean, result: String) { heard += "$success $result" }
            override fun onDevOnline(online: Boolean) { heard += "online $online" }
        })
        // `start` leads to `onDevOnline(true)` on another thread, so the test waits for it before
        // feeding the reply.
        FakeCloud.await { "online true" in heard }
        // A reply of the LAN AP router frame type for gw1 with code 0 reaches the listener as
        // success, with its binary data turned into the text "ok".
        manager.onDevResponse(HResponse().apply { type = FrameTypeEnum.LAN_AP_ROUTER_TYPE.type; devId = "gw1"; code = 0; dataBinary = "ok".toByteArray() })
        manager.stop()
        assertEquals(listOf("online true", "true ok"), heard)
    }

    @Test
    fun mqttConnectRegistersTheCallBridgeOnce() {
        // The first connect registers its server with `MqttCallBridge`, and a later listener's
        // connect leaves it in place. A connect error clears the `mqttConnected` flag.
        val first = object : IMqttServer {}
        val listener = MqttServerStatusListener(first)
        listener.onConnectSuccess()
        MqttServerStatusListener(object : IMqttServer {}).onConnectSuccess()
        assertSame(first, MqttCallBridge.server)
        listener.onConnectError("1", "lost")
        assertEquals(false, MqttCallBridge.mqttConnected.get())
    }

    @Test
    fun markerInfoWindowShowsTheMarkersTextAndData() {
        val shown = mutableListOf<Any?>()
        val window = View(RuntimeEnvironment.getApplication())
        val view = object : IInfoWindowView {
            override fun setTitleAndSnippet(title: String?, snippet: String?) { shown += title; shown += snippet }
            override fun setMarkerData(markerData: Any?) { shown += markerData }
            override fun getView() = window
        }
        // The model maps a marker id to its data, so marker k1 yields "data of k1".
        val adapter = MapInfoWindowAdapter(view, object : IMapModel { override fun getMarkerData(markerId: String?) = "data of $markerId" })
        // `getInfoWindow` returns the view's own window after passing the marker's title and
        // snippet, then the model's data for the marker id.
        assertSame(window, adapter.getInfoWindow(Marker("k1", "A", "B")))
        assertEquals(listOf("A", "B", "data of k1"), shown)
    }

    @Test
    fun panelActivityResultsReachTheControllerByRequest() {
        val heard = mutableListOf<String>()
        val controller = object : PanelController() {
            override fun onSelectResult(data: Intent?, resultCode: Int) { heard += "select $resultCode" }
            override fun onMultiSelectResult(data: Intent?, resultCode: Int) { heard += "multi $resultCode" }
            override fun onResultOk(data: Intent?) { heard += "ok" }
        }
        val listener = PanelEventListener(controller, RuntimeEnvironment.getApplication())
        // Request 4 goes to `onSelectResult` and request 5 to `onMultiSelectResult`, each with any
        // result code. Request 6 calls `onResultOk` only for -1, Android's `RESULT_OK`. Request 9
        // is ignored.
        listOf(4 to 0, 5 to -1, 6 to 0, 6 to -1, 9 to -1).forEach { (request, result) -> listener.onActivityResult(request, result, Intent()) }
        assertEquals(listOf("select 0", "multi -1", "ok"), heard)
    }

    @Test
    fun nativeComponentsAreTenFreshInstances() {
        // `nativeComponents` holds ten components of ten different classes, and each registry
        // builds new instances rather than sharing them.
        val first = NativeComponentRegistry().nativeComponents
        assertEquals(10, first.size)
        assertEquals(10, first.map { it.javaClass }.toSet().size)
        assertNotSame(first[0], NativeComponentRegistry().nativeComponents[0])
    }
}
