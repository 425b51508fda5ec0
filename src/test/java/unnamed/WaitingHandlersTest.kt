/*
 * Runs services end to end across their asynchronous hops and waits for them in two ways. idleAll
 * drains the main looper and the update dispatcher's looper. FakeCloud.await waits on a condition,
 * while a FakeCloud, given a map from API name to reply, answers requests and records each call.
 * Tests that need a current home set one up through currentHome. Two tests start a local
 * HttpServer on a free port to play a web site or the IDE, and stop it in a finally block.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeUIEmpty
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.light.device.bean.HomeUILampTitle
import com.calverex.smart.plugin.tuniactivationmanager.bean.ActivatorParams
import com.calverex.smart.plugin.tuniactivationmanager.bean.DeviceActivateResultResponse
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.ide.impl.JsonRPC2
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Waiting handlers, as the program joins them. */
@RunWith(RobolectricTestRunner::class)
class WaitingHandlersTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Drains main, then the dispatcher, then main again: work that the dispatcher posts back to
     * the main thread would otherwise stay queued after the second step.
     */
    private fun idleAll() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME)).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Puts the bean into the SDK's data cache and its id into preferences, before the code under
     * test looks up the home's devices and rooms.
     */
    private fun currentHome(home: HomeBean) {
        ThingHomeSdk.getDataInstance().putHome(home)
        PreferencesUtil.set("current_home_id", home.homeId)
    }

    @Test
    fun anInfraredSubDeviceShownInTheListsHomeReloadsTheList() {
        // The home lists a device with a parent device set, whose id "12" matches the 12L later
        // passed to updateSubDevDisplay.
        currentHome(HomeBean().apply { homeId = 7710L; deviceList = listOf(DeviceBean().apply { devId = "12"; parentDevId = "gw1" }) })
        val logic = serviceOf<AbsHomeCommonLogicService>()!!
        serviceOf<AbsDeviceListService>()!!
        var reloads = 0
        logic.observeEvent("device_list_refresh", false, Observer<Any?> { reloads++ })
        serviceOf<IPluginInfraredSubDevDisplayService>()!!.updateSubDevDisplay(12L, "tv")
        idleAll()
        // The test asks only for at least one refresh once both loopers are drained.
        assertTrue(reloads > 0)
    }

    @Test
    fun theListTranslatesANumericDataPointOnlyOnceItHasARule() {
        val manager = serviceOf<AbsDeviceListService>()!!.getDeviceListConfig().dpTranslatorManager!!
        val temperature = object : INumDp {
            override fun getDpId() = "2"
            override fun getDisplayStatus() = "21"
            override fun getValue() = 21.0
            override fun getUnit() = "°C"
        }
        // Before any rule is added, the display text is expected back unchanged.
        assertEquals("21", manager.translate("t1", 1L, temperature, "21"))
        manager.addRules(listOf(object : IDpTranslateRule {
            override fun getDevId() = "t1"
            override fun getDpId() = "2"
            // With value 21, integer arithmetic gives 21 * 9 = 189, then 189 / 5 = 37 (truncated),
            // then 37 + 32 = 69; the rule's unit then makes the expected "69°F".
            override fun translateNoUnit(devId: String, dp: Any, value: Int) = (value * 9 / 5 + 32).toString()
            override fun getUnit(devId: String, dp: Any) = "°F"
        }))
        assertEquals("69°F", manager.translate("t1", 2L, temperature, "21"))
        // The rule names device t1, so device t2 keeps the untranslated text.
        assertEquals("21", manager.translate("t2", 2L, temperature, "21"))
    }

    @Test
    fun aRoomGridOfTheLightHomeShowsItsTitleAndDevicesOrTheEmptyRow() {
        // commit, unlike apply, writes at once, so the switch is stored before the handler runs.
        app.getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit().putBoolean("open_diyHome", true).commit()
        currentHome(HomeBean().apply {
            homeId = 8802L
            homeType = 2
            // The admin flag is expected to come back on the empty row of a room without devices.
            isAdmin = true
            deviceList = listOf(DeviceBean().apply { devId = "d1"; name = "Desk lamp" })
            // Hall holds the one lamp; Attic holds no device ids.
            rooms = listOf(RoomBean().apply { roomId = 5L; name = "Hall"; devIds = listOf("d1") }, RoomBean().apply { roomId = 6L; name = "Attic" })
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = GridRoomStyleHandler(RecyclerView.RecycledViewPool())
        val observer = object : RecyclerView.AdapterDataObserver() {}
        val hall = RecyclerView(activity)
        handler.handleView(hall, RoomUIBean().apply { id = 5L; name = "Hall" }, observer)
        // The adapter's items are expected to start with a title row for the room, followed by one
        // row per device.
        val rows = (hall.adapter as RoomGridAdapter).items!!
        assertEquals(5L, (rows[0] as HomeUILampTitle).roomId)
        assertEquals(listOf("Desk lamp"), rows.drop(1).map { (it as HomeItemUIBean).title })
        val attic = RecyclerView(activity)
        handler.handleView(attic, RoomUIBean().apply { id = 6L; name = "Attic" }, observer)
        // Attic has no devices, so the row after its title is expected to be an empty row carrying
        // the home's admin flag.
        assertEquals(true, ((attic.adapter as RoomGridAdapter).items!![1] as HomeUIEmpty).isAdmin)
    }

    @Test
    fun aFoldedRoomOfTheLightHomeShowsOnlyItsTitle() {
        app.getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit().putBoolean("open_diyHome", true).commit()
        currentHome(HomeBean().apply {
            homeId = 8803L
            homeType = 2
            deviceList = listOf(DeviceBean().apply { devId = "d2"; name = "Desk lamp" })
            rooms = listOf(RoomBean().apply { roomId = 7L; name = "Hall"; devIds = listOf("d2") })
        })
        // Marks room 7 as folded before its view is built.
        RoomExpandStore.setExpanded(7L, false)
        val hall = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        GridRoomStyleHandler(RecyclerView.RecycledViewPool()).handleView(hall, RoomUIBean().apply { id = 7L; name = "Hall" }, object : RecyclerView.AdapterDataObserver() {})
        // as? turns every row that is not a title into null, so any device row would make the list
        // differ from [7].
        assertEquals(listOf(7L), (hall.adapter as RoomGridAdapter).items!!.map { (it as? HomeUILampTitle)?.roomId })
    }

    @Test
    fun aSynchronousChainSkipsAsynchronousInterceptorsAndEndsInItsTerminal() {
        val ran = mutableListOf<String>()
        val terminal = Response2<String>()
        // Each step records its name and passes the context on, so after the last step the chain
        // is expected to reach createTerminal.
        fun step(name: String, async: Boolean) = object : Interceptor2<RawContext, String> {
            override fun isAsync() = async
            @Suppress("UNCHECKED_CAST")
            override fun intercept(context: RawContext, chain: InterceptChain<*, *>): Deferred<Response2<String>> {
                ran += name
                // The cast is needed because intercept receives the chain with star projections.
                return (chain as InterceptChain<RawContext, String>).proceed(context)
            }
        }
        // Built with false as its first argument and the async step listed first; the test expects
        // that step never to run.
        val chain = object : InterceptChain<RawContext, String>(false, listOf(step("async", true), step("sync", false)).iterator()) {
            override fun createTerminal(context: RawContext) = Deferred.of(terminal)
        }
        var result: Response2<String>? = null
        // No waiting follows, so the value is expected to be delivered before observe returns.
        chain.proceed(object : RawContext {}).observe(object : Deferred.ValueCallback<Response2<String>> {
            override fun onValue(value: Response2<String>) { result = value }
        })
        assertEquals(listOf("sync"), ran)
        assertSame(terminal, result)
    }

    @Test
    fun aVirtualDeviceIsAddedThroughTheCloudAndBadInputIsRefused() {
        val failures = mutableListOf<String?>()
        val added = mutableListOf<String>()
        val listener = object : IThingDeviceActiveListener {
            override fun d(errorBean: ThingDeviceActiveErrorBean) { failures += errorBean.errCode }
            override fun onActiveSuccess(deviceBean: DeviceBean) { added += deviceBean.devId }
        }
        DeviceActivator().startActivation(ActiveRequestBuilder("vu1").setActiveListener(listener).setToken("tk"))
        // The first request has no space id, and the test expects it to fail with
        // INVALID_PARAMETER through the listener's d method.
        assertEquals(listOf<String?>("INVALID_PARAMETER"), failures)

        // The home already lists vd1, the id that the fake cloud returns for the virtual device
        // add call.
        currentHome(HomeBean().apply { homeId = 7720L; deviceList = listOf(DeviceBean().apply { devId = "vd1" }) })
        // use closes the fake cloud when the block ends, even when an assertion fails.
        FakeCloud(mapOf("activator.virtual.device.add" to "vd1")).use { cloud ->
            DeviceActivator().startActivation(ActiveRequestBuilder("vu1").setActiveListener(listener).setToken("tk").setSpaceId(7720L))
            // Success arrives later, so the test waits for it instead of asserting at once.
            FakeCloud.await { added.isNotEmpty() }
            assertEquals(listOf("vd1"), added)
            // Exactly one call is expected, and its postData carries the uuid given to the
            // builder.
            assertEquals("vu1", cloud.calls.single().getJSONObject("postData").getString("uuid"))
        }
    }

    @Test
    fun aFrontEndActivationReportsItsResultToTheMiniApp() {
        val events = mutableListOf<Pair<String, Any?>>()
        // Collects each event that the activation sends to the mini app as a name and data pair.
        val context = PluginContext(app, "a1").apply { setEventListener { name, data -> events += name to data } }
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d9"))).use { cloud ->
            DeviceActivator2().activate(context, ActivatorParams().apply {
                activeModel = "BLE"
                token = "tk9"
                // The scanned device is given as a plain map, with uniqueId and uuid both set to
                // u9.
                thingActivatorScanDeviceBean = mapOf("uniqueId" to "u9", "uuid" to "u9")
            })
            FakeCloud.await { events.isNotEmpty() }
            val (name, data) = events.single()
            assertEquals("TUNIActivationManager.onDeviceActivateResult", name)
            val result = data as DeviceActivateResultResponse
            // The result is expected to echo the active model, carry the device id from the cloud
            // reply, and report error code "0".
            assertEquals(listOf("BLE", "d9", "0"), listOf(result.activeModel, result.deviceId, result.errorCode))
            val sent = cloud.calls.single().getJSONObject("postData")
            // The request is expected to carry the token and the mode SINGLE_BLE for active model
            // BLE.
            assertEquals(listOf("tk9", "SINGLE_BLE"), listOf(sent.getString("token"), sent.getString("mode")))
        }
    }

    @Test
    fun aHybridPageHandsPhoneLinksToThePhoneApp() {
        val client = HybridWebViewClient(app)
        val view = com.calverex.stencil.component.webview.webview.ThingWebView(app)
        // Returning true means the web view does not load the tel: link itself; instead, an
        // ACTION_VIEW intent with the same URI is expected to be started.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:1"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("tel:1", started.dataString)
    }

    @Test
    fun aHybridPageKeepsOffABlockedSiteWhateverTheCaseOfItsHost() {
        FakeCloud(mapOf("m.hybrid.url.filter.list" to listOf("blocked.example"))).use {
            UrlFilterManager.getInstance().update()
            // update fetches the filter list from the fake cloud; waiting until doFilter flags the
            // blocked URL shows that the list has loaded.
            FakeCloud.await { UrlFilterManager.getInstance().doFilter("https://blocked.example/") }
        }
        val client = HybridWebViewClient(app)
        val view = com.calverex.stencil.component.webview.webview.ThingWebView(app)
        assertTrue(client.shouldOverrideUrlLoading(view, "https://WWW.Blocked.Example/page"))
    }

    /** A site whose page's manifest lists a missing file, then one it serves. */
    private fun manifestSite() = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 lets the system pick a free port. The manifest names missing.js, which the server
        // answers with 404, before app.js.
        val files = mapOf(
            "/page.html" to "<html manifest=\"app.manifest\">", "/app.manifest" to "CACHE MANIFEST\nmissing.js\napp.js\n",
            "/app.js" to "go()",
        )
        createContext("/") { ex ->
            val body = files[ex.requestURI.path]?.toByteArray()
            // A length of -1 tells HttpServer there is no body, which is the case for the 404.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            // Closing the body stream ends the exchange.
            ex.responseBody.use { out -> body?.let(out::write) }
        }
        start()
    }

    @Test
    fun aManifestEntryThatFailsIsNotCachedAndLeavesTheLaterEntriesCached() {
        val site = manifestSite()
        try {
            val base = "http://127.0.0.1:${site.address.port}/"
            ManifestManager.getInstance().processManifest(base + "page.html")
            // processManifest finishes in the background; app.js becoming cached shows that the
            // failed missing.js did not stop the later entries.
            FakeCloud.await { ManifestManager.getInstance().isCached(base + "app.js") }
            assertTrue(ManifestManager.getInstance().isInManifest(base + "app.js"))
            assertFalse(ManifestManager.getInstance().isCached(base + "missing.js"))
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            site.stop(0)
        }
    }

    @Test
    fun theIdeDebugCheckTakesThePackageTheIdeHandsAndKeepsTheMiniApp() {
        val ide = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every request gets the same JSON-RPC reply: a route with a query, a language URL,
            // and the mini app's info with id ide1 and one allowed API.
            createContext("/") { ex ->
                val reply = """{"jsonrpc":"2.0","id":1,"result":{"route":"pages/home?x=1","langUrl":"l","info":{"miniProgramId":"ide1","miniProgramName":"Debug","authControlVO":{"authApiList":["a"]}}}}"""
                    .toByteArray()
                ex.sendResponseHeaders(200, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
            }
            start()
        }
        // JsonRPC2 is pointed at the local server through this system property, which is cleared
        // in finally so later tests are not affected.
        System.setProperty(JsonRPC2.URL_PROPERTY, "http://127.0.0.1:${ide.address.port}/")
        try {
            val miniApp = MiniApp("m0", "e0").apply { launchBundle = android.os.Bundle() }
            val builder = CheckTask.Builder(miniApp).apply { isWidget = true }
            val results = mutableListOf<GZLCheckResult<Any>>()
            val outcome = IdeMiniAppResourceCheck().start(builder, object : IGZLResultCallback<GZLCheckResult<Any>> {
                override fun onResult(result: GZLCheckResult<Any>) { results += result }
            })
            // WAITING means the result comes later, through the callback.
            assertEquals(CheckOutcome.WAITING, outcome)
            FakeCloud.await { results.isNotEmpty() }
            assertEquals(listOf(true), results.map { it.isSuccess })
            // The manager is expected to hold the same MiniApp object under the IDE's id ide1 and
            // the original env e0.
            assertSame(miniApp, GZLMiniAppManager.getInstance().getMiniApp("ide1", "e0"))
            assertEquals(listOf("a"), MiniAppInfoCache.getInstance().get("ide1")!!.authControlVO.authApiList)
            // The route pages/home?x=1 is expected to land in the launch bundle as path pages/home
            // and x = 1.
            assertEquals(listOf("pages/home", "1"), listOf(miniApp.launchBundle.getString("path"), miniApp.launchBundle.getString("x")))
        } finally {
            System.clearProperty(JsonRPC2.URL_PROPERTY)
            ide.stop(0)
        }
    }

    @Test
    fun anEntranceChainThatNeedsATokenStopsWithoutOne() {
        val results = mutableListOf<GZLCheckResult<*>>()
        val callback = object : IGZLResultCallback<GZLCheckResult<*>> {
            override fun onResult(result: GZLCheckResult<*>) { results += result }
        }
        // With a null first argument and true, the single result expected has code token.
        IdeaEntranceCheck(null, true).checkEntrance(CheckTask.Builder(MiniApp("m1", "e1")), callback)
        assertEquals(listOf("token"), results.map { it.code })
        // Cleared so that the second check's results are counted on their own.
        results.clear()
        IdeaEntranceCheck(null, false).checkEntrance(CheckTask.Builder(null), callback)
        // With false and a builder without a mini app, the single result expected has code pre.
        assertEquals(listOf("pre"), results.map { it.code })
    }
}
