/*
 * Runs many small helpers once each on a single input: layout fallbacks, byte and number helpers,
 * routing, network monitoring, list and pad layout helpers, stat reporting, privacy URLs, caches,
 * Rx and OkHttp pieces, image transforms, popup deferral, dispatchers, threads, orientation,
 * preferences, executors and a cloud request. Most tests build their subject and check one result.
 * Several touch process-wide state such as ServiceLocator services, Router2 registrations,
 * preferences and singletons, so values left there can reach other tests.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.calverex.smart.advertisement.api.bean.AdvertisementBean
import com.calverex.smart.advertisement.api.bean.DeferDialogEntry
import com.calverex.smart.ai.toy.call.bean.ProfileInfo
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.camera.middleware.multicameraV2.LayoutStyle
import com.calverex.smart.camera.middleware.multicameraV2.ScreenMode
import com.calverex.smart.earphone.enhance.common.api.NetworkListener
import com.calverex.smart.earphone.enhance.common.api.WifiListener
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.plugin.tunidownloadfilemanager.progress.ProgressListener
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import com.google.flatbuffers.FlatBufferBuilder
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.AppJsonConfig
import com.zenlanex.smart.gzlminiapp.core.bean.LargeScreenDisplayMode
import com.zenlanex.smart.gzlminiapp.gzllogmanager.bean.IGZLLogErrorCode
import io.reactivex.schedulers.TestScheduler
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.Address
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

/** Small jobs, each run once on one input. */
@RunWith(RobolectricTestRunner::class)
class UtilityJobsTest {

    @Test
    fun lensLayoutFallsBackToThePairsDefault() {
        // Three lenses in LONG mode cannot use THUMBNAIL and fall back to TILED, and two lenses in
        // SHORT mode fall back from GRID to PICTURE_IN_PICTURE. GRID is kept for three lenses in
        // LONG mode but not for five.
        assertEquals(LayoutStyle.TILED, LayoutCapability.ensureSupported(3, LayoutStyle.THUMBNAIL, ScreenMode.LONG))
        assertEquals(LayoutStyle.PICTURE_IN_PICTURE, LayoutCapability.ensureSupported(2, LayoutStyle.GRID, ScreenMode.SHORT))
        assertEquals(LayoutStyle.GRID, LayoutCapability.ensureSupported(3, LayoutStyle.GRID, ScreenMode.LONG))
        assertEquals(LayoutStyle.TILED, LayoutCapability.ensureSupported(5, LayoutStyle.GRID, ScreenMode.LONG))
    }

    @Test
    fun valueHelpers() {
        // Bytes are read little-endian: 0x34, 0x12 becomes 0x1234, which is 4660.
        assertEquals(4660L, byteArrayOf(0x34, 0x12).bytesToLong())
        // A single 0xFF byte reads as -1 only when isSigned is true.
        assertEquals(-1L, byteArrayOf(-1).bytesToLong(isSigned = true))
        // Low-order bytes come first, so one byte of 0x1234 is 0x34.
        assertEquals(listOf<Byte>(0x34), 0x1234.numberToBytes(1).toList())
        // 200 does not fit in a signed byte, so it needs 2 bytes.
        assertEquals(2.toShort(), signedByteCount(200))
        // 2499 is inside the range and 2500 is outside, so the upper bound is exclusive.
        assertTrue(isInRange2401To2500(2499) && !isInRange2401To2500(2500))
        // A parallelism of 0 is rejected with IllegalArgumentException.
        assertTrue(runCatching { 0.checkParallelism() }.exceptionOrNull() is IllegalArgumentException)
        // A property condition becomes a list of the $-prefixed name, the operator and the value.
        assertEquals(listOf<Any>("\$temp", ">", 30), PropertyCondition.create("temp", ">", 30).getExpressionList())
        assertEquals(RangeValue(5, "x"), 5 toRangeValue "x")
        assertEquals("NONE", NoneRoomStyleHandler().name())
        val panels = listOf(2, null, 1).map { order -> PanelDeviceBean().apply { sortOrder = order } }
        // A null sortOrder sorts first, followed by ascending values.
        assertEquals(listOf(null, 1, 2), panels.sortedWith(PanelDeviceSortComparator()).map { it.sortOrder })
        // With ExprType.DEVICE, the name is prefixed with $dp instead of $.
        assertEquals(listOf<Any>("\$dptemp", ">", 30), QueryClause.createTyped("temp", ">", 30, ExprType.DEVICE).getExpressionList())
        val before = NanoClock.nanoTime()
        // Two consecutive readings are expected not to decrease.
        assertTrue(NanoClock.nanoTime() - before >= 0)
    }

    @Test
    fun passiveCallTimeoutOpensTheRoutedPage() {
        val app = RuntimeEnvironment.getApplication()
        Router2.register("call_timeout_page", Activity::class.java)
        // The route is stored URL-encoded. Routing opens the registered page, and its query
        // parameter a arrives as an extra with value 1.
        val extra = mapOf<String?, Any?>("timeoutRoute" to "thingSmart%3A%2F%2Fcall_timeout_page%3Fa%3D1")
        assertTrue(PassiveTimeoutRouter.routePassiveTimeout(app, "passive_call", extra, "s1"))
        assertEquals("1", shadowOf(app).nextStartedActivity.getStringExtra("a"))
        // Only the passive_call type uses the timeout route, so video_call returns false.
        assertFalse(PassiveTimeoutRouter.routePassiveTimeout(app, "video_call", extra, "s1"))
    }

    @Test
    fun networkAndWifiChangesReachTheListeners() {
        val app = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<String>()
        // Starting the monitor is what makes the network callback and Wi-Fi broadcast below reach
        // it. stop in finally undoes this so that later tests are unaffected.
        NetworkStateMonitor.start()
        try {
            NetworkStateMonitor.addNetworkListener(object : NetworkListener {
                override fun onNetworkConnected() { seen += "online" }
                override fun onNetworkDisconnected() { seen += "offline" }
            })
            NetworkStateMonitor.addWifiListener(object : WifiListener {
                override fun onWifiConnected() { seen += "wifi on" }
                override fun onWifiDisconnected() { seen += "wifi off" }
            })
            // Every callback registered with the shadow ConnectivityManager is told that a network
            // became available.
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
            app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
            // The main looper is idled so that any posted listener calls run before the check.
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("online", "wifi on"), seen)
        } finally {
            NetworkStateMonitor.stop()
        }
    }

    @Test
    fun outdoorDevicesAreDropped() {
        val filter = object : OutdoorDeviceFilter<String>() {
            // Items whose text starts with "garden" count as outdoor and are removed.
            override fun isOutdoor(data: String) = data.startsWith("garden")
        }
        assertEquals(listOf("lamp"), filter.filter(listOf("garden light", "lamp")))
    }

    @Test
    fun firstItemViewIsBuiltWithoutARecyclerView() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val rows = mutableListOf("a", "b")
        val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = rows[position] }
            override fun getItemCount() = rows.size
        }
        // createFirstView builds and binds a holder for position 0 using only the adapter and the
        // parent, with no RecyclerView. With no items it returns null.
        assertEquals("a", (adapter.createFirstView(parent) as TextView).text.toString())
        rows.clear()
        assertEquals(null, adapter.createFirstView(parent))
    }

    @Test
    fun padContentIsNarrowedOnlyWhenContained() {
        val context = RuntimeEnvironment.getApplication()
        val app = MiniApp("m1", null).apply { appConfig = AppJsonConfig().apply { largeScreenDisplayMode = LargeScreenDisplayMode.CONTAINED } }
        // In CONTAINED mode the width is heightPixels * 9 / 16, so a 1920-pixel height gives 1080.
        // Without that mode it is -1.
        assertEquals(context.resources.displayMetrics.heightPixels * 9 / 16, PadStyleAdapter2.getContentWidth(context, app))
        assertEquals(-1, PadStyleAdapter2.getContentWidth(context, MiniApp("m2", null)))
        val content = TextView(context)
        // For the half style the content view is returned as it is, not wrapped.
        assertSame(content, PadStyleAdapter2(app, "half").wrapContent(context, content))
    }

    @Test
    fun modelBridgeNeedsTheModelService() {
        // Without the model service available, install reports false.
        assertFalse(ModelBridgeInstaller.install())
    }

    @Test
    fun intVectorIsWrittenLastToFirst() {
        val builder = FlatBufferBuilder()
        // A FlatBuffers vector is a length word followed by its elements. Adding the elements last
        // to first leaves them in forward order, so the words read 2 (the count), then 1, then 2.
        val vector = RecordEncoder.writeIntArray(builder, intArrayOf(1, 2))
        builder.finish(vector)
        val buffer = builder.dataBuffer()
        // FlatBuffers offsets count from the end of the buffer, so capacity minus the returned
        // offset gives the vector's absolute position.
        val at = buffer.capacity() - vector
        assertEquals(listOf(2, 1, 2), listOf(buffer.getInt(at), buffer.getInt(at + 4), buffer.getInt(at + 8)))
    }

    @Test
    fun panelAndMiniAppEventsReachTheStatService() {
        // Panel events 3 and 42 are reported, then a log entry whose code has getEvent true. The
        // list below expects one stat id per call in that order, with an empty id for 42.
        PanelStatReporter.getInstance().reportPanelEvent(3, null)
        PanelStatReporter.getInstance().reportPanelEvent(42, mapOf("k" to 1))
        val code = object : IGZLLogErrorCode {
            override fun getModule() = "M"
            override fun getCode() = 7
            override fun getMsg() = "failed"
            override fun getEvent() = true
        }
        LogReporter().info("X", code, "desc", null, null)
        val events = (ServiceLocator.findService(StatService::class.java.name) as StatServiceStandIn).events
        assertEquals(listOf("0d161de239fb7939c4d483c7f10fa2e3", "", "7c39e8d2b5a1f04697285b30e1d4c6f9a"), events.map { it.id })
        // The log event's tag joins GZLApp, the code's module M and the caller's tag X with dots.
        assertEquals("GZLApp.M.X", events[2].params["tag"])
    }

    @Test
    fun privacyPageUrlAndReshowGap() {
        val url = PrivacyUrlUtils.getPrivacyUrl()
        assertTrue(url, url.startsWith("http://localhost:8080/apps/privacy?packageName=com.calverex.smart&version=") && url.endsWith("&lang=en&os=android"))
        assertTrue(PrivacyUrlUtils.shouldShowPrivacy())
        // Saving an execution time of now means the page is not due to show again.
        PrivacyUrlUtils.saveLastExecutionTime(null)
        assertFalse(PrivacyUrlUtils.shouldShowPrivacy())
        // a switch gap under 180 days is raised to 180
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit()
            .putString("privacy_show_gap_day", "30").commit()
        // With the 30-day switch raised to 180, a last run 100 days ago (100 × 86400000 ms) is
        // still too recent. A last run 181 days ago passes the gap.
        PreferencesUtil.set(PrivacyUrlUtils.lastExecutionKey(), System.currentTimeMillis() - 100 * 86400000L)
        assertFalse(PrivacyUrlUtils.shouldShowPrivacy())
        PreferencesUtil.set(PrivacyUrlUtils.lastExecutionKey(), System.currentTimeMillis() - 181 * 86400000L)
        assertTrue(PrivacyUrlUtils.shouldShowPrivacy())
    }

    @Test
    fun offlinePackagesLiveInTheSandbox() {
        val base = Files.createTempDirectory("g-sandbox").toFile()
        // The offline dir is the base path plus MiniOffline/miniapp_offline, and clearing removes
        // the whole MiniOffline folder.
        val sandbox = OfflineSandboxManager.create(base.path + "/")
        assertEquals(base.path + "/MiniOffline/miniapp_offline", sandbox.getOfflineDir())
        File(sandbox.getOfflineDir()).mkdirs()
        sandbox.clearOfflineFiles()
        assertFalse(File(base, "MiniOffline").exists())
        // The temporary base directory is deleted so nothing is left on disk.
        base.deleteRecursively()
    }

    @Test
    fun cachedStreamIsRewoundOnEachHit() {
        val cache = MemoryCache()
        cache.put("k", CacheEntry(ByteArrayInputStream("abc".toByteArray()), 3))
        // Each get rewinds the cached stream, so a second full read returns abc again instead of
        // nothing.
        assertEquals("abc", String(cache.get("k").stream.readBytes()))
        assertEquals("abc", String(cache.get("k").stream.readBytes()))
    }

    @Test
    fun intervalTicksUntilDisposed() {
        val scheduler = TestScheduler()
        val ticks = mutableListOf<Long>()
        // The interval has an initial delay of 0 and a period of 1 s on the test scheduler. Times
        // 0, 1 and 2 s therefore give ticks 0, 1 and 2.
        val subscription = ObservableInterval(0, 1, TimeUnit.SECONDS, scheduler).subscribe { ticks.add(it) }
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        subscription.dispose()
        // After dispose, further time produces no more ticks.
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(listOf(0L, 1L, 2L), ticks)
    }

    @Test
    fun uploadAndDownloadProgressEndAtTheWholeLength() {
        val reports = mutableListOf<Triple<Long, Long, Boolean>>()
        val body = ProgressResponseBody(ByteArray(1000).toResponseBody(null), object : ProgressListener {
            override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) { reports.add(Triple(bytesRead, contentLength, done)) }
        })
        assertEquals(1000, body.bytes().size)
        // The last progress report shows all 1000 of 1000 bytes read, with done set to true.
        assertEquals(Triple(1000L, 1000L, true), reports.last())

        val fractions = mutableListOf<Float>()
        // Upload progress is reported as a fraction and ends at 1.0 once all 1000 bytes are
        // written.
        ProgressRequestBody(ByteArray(1000).toRequestBody(null)) { fractions.add(it) }.writeTo(Buffer())
        assertEquals(1f, fractions.last())
    }

    @Test
    fun tlsThroughAnHttpProxyNeedsATunnel() {
        val client = OkHttpClient()
        val address = Address("a.test", 443, Dns.SYSTEM, SocketFactory.getDefault(), client.sslSocketFactory, client.hostnameVerifier,
            client.certificatePinner, client.proxyAuthenticator, null, client.protocols, client.connectionSpecs, client.proxySelector)
        val proxyAt = InetSocketAddress.createUnresolved("proxy.test", 8080)
        val route = ProxyRoute(address, Proxy(Proxy.Type.HTTP, proxyAt), proxyAt)
        // The address has an sslSocketFactory, so reaching it through an HTTP proxy requires a
        // CONNECT tunnel.
        assertTrue(route.requiresTunnel())
        // An unresolved proxy address prints as <unresolved> followed by its port.
        assertEquals("a.test:443 via proxy <unresolved>:8080", route.toString())
    }

    @Test
    fun quarterTurnSwapsThePictureSides() {
        val context = RuntimeEnvironment.getApplication()
        val picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        // ROTATE90 turns the 100x50 bitmap into a 50x100 one, with the source size passed as the
        // out size.
        val turned = MirrorRotateTransform(FlipType.ROTATE90).transform(context, BitmapResource(picture, BitmapPoolAdapter()), 100, 50).get()
        assertEquals(listOf(50, 100), listOf(turned.width, turned.height))
    }

    @Test
    fun deferredPopupsKeepTheTenNewestForALaterLaunch() {
        // Eleven popups, ids 1 to 11, are deferred for the home page with no expiry.
        repeat(11) { i ->
            MarketingPopupDeferStore.append(AdvertisementBean().apply {
                id = i + 1
                endTime = Long.MAX_VALUE
                templateConfig = AdvertisementBean.TemplateConfig().apply { showPage = "home" }
            })
        }
        // Nothing is returned for home now, because the deferred popups are kept for a later
        // launch.
        assertEquals(null, MarketingPopupDeferStore.peek("home"))
        val kept = JSON.parseArray(ThingSecurityPreferenceGlobalUtil.getString("sp_key_marketing_defer_api_dialog"), DeferDialogEntry::class.java)
        // Only the ten newest are kept in the secure store, so id 1, the oldest, was dropped.
        assertEquals((2..11).toList(), kept.map { it.bean.id })
    }

    @Test
    fun linkOpensOnceAnActivityIsInFront() {
        // A blank link is refused.
        assertFalse(LinkRouter.route(" "))
        Router2.register("link_target", Activity::class.java)
        // Tracking starts before the activity is built so that the activity is seen as the one in
        // front.
        ActivityTracker.record()
        val front = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(LinkRouter.route("thingSmart://link_target"))
        // The launcher activity is started first. The target page follows only after a delay, so
        // no other start is queued yet.
        assertEquals("com.calverex.smart.LauncherActivity", shadowOf(front).nextStartedActivity.component?.className)
        assertEquals(null, shadowOf(front).nextStartedActivity)
        // After 250 ms the delayed start of the routed page has run.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        assertEquals(Activity::class.java.name, shadowOf(front).nextStartedActivity.component?.className)
    }

    @Test
    fun amapMacFieldIsZeroed() {
        com.loc.n.v = "12:34:56:78:9a:bc"
        // Clearing overwrites the field with an all-zero MAC string.
        MacAddressResetter.clearMacAddressFields()
        assertEquals("00:00:00:00:00:00", com.loc.n.v)
    }

    @Test
    fun pausedMainQueueRunsOnResumeAndRefusesResumeAfterFinish() {
        val dispatcher = MainThreadDispatcher()
        val ran = mutableListOf<Int>()
        // A new dispatcher starts paused, so the block waits in its queue until resume is called.
        dispatcher.dispatch(EmptyCoroutineContext) { ran.add(1) }
        assertEquals(emptyList<Int>(), ran)
        dispatcher.resume()
        assertEquals(listOf(1), ran)
        val finished = MainThreadDispatcher().apply { finish() }
        // Calling resume after finish throws IllegalStateException.
        assertTrue(runCatching { finished.resume() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun taskThreadIsStarted() {
        val thread = MainThreadFactory()
        // The factory returns a thread that is already started and named TaskMainThread. quit
        // stops it at the end of the test.
        assertEquals("TaskMainThread", thread.name)
        assertTrue(thread.isAlive)
        thread.quit()
    }

    @Test
    fun orientationUnlockRestoresTheSavedRequest() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        OrientationLock.setSavedOrientation(1)
        OrientationLock.lockOrientation(activity)
        // Locking requests 14, SCREEN_ORIENTATION_LOCKED, and unlocking restores the saved value
        // 1.
        assertEquals(14, activity.requestedOrientation)
        OrientationLock.unlockOrientation(activity)
        assertEquals(1, activity.requestedOrientation)
    }

    @Test
    fun lowFramePlayModeIsReadPerDevice() {
        val context = RuntimeEnvironment.getApplication()
        // The mode is stored per device, under low_frame_play_mode_ followed by the device id.
        context.getSharedPreferences("thing_ipc_device_setting", Context.MODE_PRIVATE).edit()
            .putString("low_frame_play_mode_d1", "low").commit()
        assertEquals("low", PlayModeSettings.getLowFramePlayMode(context, "d1"))
        // A null context gives an empty string.
        assertEquals("", PlayModeSettings.getLowFramePlayMode(null, "d1"))
    }

    @Test
    fun fullPoolRunsThePriorityTaskOnTheCaller() {
        val release = CountDownLatch(1)
        val executor = PrioritizedExecutor.getInstance()
        // The 141 blocked tasks fill the executor, so the next task runs on the calling thread
        // instead of being queued.
        repeat(13 + 128) { executor.executeWithFallback { release.await() } }
        var ranOn: Thread? = null
        executor.executeWithFallback { ranOn = Thread.currentThread() }
        // The latch is released so that the blocked pool threads can finish.
        release.countDown()
        assertSame(Thread.currentThread(), ranOn)
    }

    @Test
    fun coroutineLiveDataEmits() {
        // The liveData block starts once the LiveData is observed, and its emit is delivered after
        // the main looper is idled.
        val data = liveData<Int> { emit(1) }
        val seen = mutableListOf<Int>()
        data.observeForever(Observer { seen.add(it) })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1), seen)
    }

    @Test
    fun placeholderSpanReservesItsWidth() {
        val expected = RuntimeEnvironment.getApplication().resources.getDimensionPixelSize(DimenRes.placeholderWidth)
        // getSize reports the placeholderWidth dimension in pixels for the given text range.
        assertEquals(expected, PlaceholderSpan().getSize(Paint(), "ab", 0, 1, null))
    }

    /**
     * FakeCloud answers the profile API with an empty map and records each call, and use closes it
     * after the block.
     */
    @Test
    fun deviceProfileRequest() = FakeCloud(mapOf("m.life.ai.call.toy.profile.get" to mapOf<String, Any>())).use { cloud ->
        var done = false
        ProfileInfoBusiness().requestProfile("dev7", object : Business.ResultListener<ProfileInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ProfileInfo?, apiName: String?) { done = true }
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ProfileInfo?, apiName: String?) { done = true }
        })
        // The request is asynchronous, so the test waits until either callback sets done.
        FakeCloud.await { done }
        val call = cloud.calls.single()
        // The request is sent as version 1.0, with the device id inside postData.
        assertEquals("1.0", call.getString("v"))
        assertEquals("dev7", call.getJSONObject("postData").getString("devId"))
        assertFalse(call.isEmpty())
    }
}
