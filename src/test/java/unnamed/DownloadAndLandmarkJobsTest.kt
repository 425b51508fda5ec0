/*
 * Robolectric tests for several unrelated jobs, each driven through its public entry point with
 * fakes around it. The download tests use a DownloadManager keyed by URL, directory and file name,
 * and advance the main looper clock to trigger its timeout and cleanup. The hand landmark test
 * installs a fake HandLandmarkerService through ServiceLocator, captures each frame request, and
 * answers the requests by hand. Cloud-backed calls run against FakeCloud, and suspend functions
 * are started undispatched and then polled with FakeCloud.await. The view tests measure and lay
 * out real RecyclerViews so that rows and decorations exist before the checks.
 */
package unnamed

import android.content.Context
import android.os.Looper
import com.calverex.smart.R
import com.calverex.smart.activator.home.entrance.devicelist.interfaces.IHandClickCallBack
import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener
import com.calverex.smart.handlandmarker.api.HandLandmarkerService
import com.calverex.smart.handlandmarker.api.bean.HandConfig
import com.calverex.smart.handlandmarker.api.bean.HandResult
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder
import com.calverex.smart.handlandmarker.api.bean.ThingHandCategory
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerResult
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener
import com.calverex.smart.handlandmarker.api.bean.ThingHandNormalizedLandmark
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.AppJsonConfig
import com.zenlanex.smart.gzlminiapp.core.download.IDownloadListener
import com.zenlanex.smart.gzlminiapp.core.view.render.selfrender.LynxStartResultSink
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket
import java.nio.ByteBuffer
import java.time.Duration
import java.util.Optional

/** Keyed downloads, hand landmarks and picker, light abilities, IFR, page start reports, dp status queries, grid spacing. */
@RunWith(RobolectricTestRunner::class)
class DownloadAndLandmarkJobsTest {

    /**
     * Records each listener call as text in arrival order, so a test can compare the whole event
     * sequence at once.
     */
    private class Heard : IDownloadListener {
        val events = mutableListOf<String>()
        override fun onSuccess(filePath: String) { events.add("ok $filePath") }
        override fun onFailure(errorMsg: String) { events.add("fail $errorMsg") }
    }

    @Test
    fun sameKeyJoinsTheRunningDownloadAndTheLatestListenerHearsIt() {
        // The nanoTime suffix gives each run its own folder, so files from earlier runs cannot
        // satisfy the request.
        val dir = File(System.getProperty("java.io.tmpdir"), "dm-" + System.nanoTime()).apply { mkdirs() }
        // The target file already exists before any request, and the expected success event
        // carries its absolute path.
        val file = File(dir, "a.bin").apply { writeText("x") }
        val first = Heard()
        val second = Heard()
        val manager = DownloadManager.DelayConfig().build()
        // Both calls share the URL, folder and name, so the second joins the first job and takes
        // over as its listener.
        manager.download("http://localhost:9/a.bin", dir.path, "a.bin", false, first)
        manager.download("http://localhost:9/a.bin", dir.path, "a.bin", false, second)
        FakeCloud.await { second.events.isNotEmpty() }
        assertEquals(listOf("ok " + file.absolutePath), second.events)
        // A further second of looper time must not deliver a late event to the first listener or a
        // duplicate to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), first.events)
        assertEquals(1, second.events.size)
    }

    @Test
    fun silentServerTimesOutInTheForegroundThenTheJobIsDropped() = ServerSocket(0).use { server ->
        val dir = File(System.getProperty("java.io.tmpdir"), "dm-" + System.nanoTime()).apply { mkdirs() }
        val url = "http://localhost:${server.localPort}/b.bin"
        val heard = Heard()
        val manager = DownloadManager.DelayConfig().build()
        manager.download(url, dir.path, "b.bin", false, heard)
        // Forty seconds of looper time is past the manager's timeout, so the listener hears
        // exactly one "DOWNLOAD TIMEOUT".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertEquals(listOf("fail DOWNLOAD TIMEOUT"), heard.events)
        // The next 300 seconds let the manager drop the timed-out job, so the same key starts a
        // fresh job instead of joining a dead one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300))
        val again = Heard()
        manager.download(url, dir.path, "b.bin", false, again)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        // The new listener gets its own timeout, which shows the earlier job was not reused
        // silently.
        assertEquals(listOf("fail DOWNLOAD TIMEOUT"), again.events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300))
    }

    @Test
    fun aDownloadStillRunningAfterASecondIsNeitherFailedNorDropped() = ServerSocket(0).use { server ->
        val dir = File(System.getProperty("java.io.tmpdir"), "dm-" + System.nanoTime()).apply { mkdirs() }
        val heard = Heard()
        DownloadManager.DelayConfig().build().download("http://localhost:${server.localPort}/c.bin", dir.path, "c.bin", false, heard)
        // After one second with no reply, the job has neither failed nor been dropped, so no event
        // is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(emptyList<String>(), heard.events)
    }

    @Test
    fun remoteFrameResultKeepsItsSourceASecondPendingFrameIsDroppedAndAHandArrivesFlattened() {
        // Captures every frame the detector forwards, together with its listener, so the test
        // decides when and how each frame is answered.
        val frames = mutableListOf<Pair<ThingHandBufferBuilder, ThingHandLandmarkerListener>>()
        ServiceLocator.register(HandLandmarkerService::class.java) {
            object : HandLandmarkerService() {
                override fun initialize(context: Context, config: HandConfig) {}
                override fun detectLiveStream(builder: ThingHandBufferBuilder, listener: ThingHandLandmarkerListener) {
                    frames.add(builder to listener)
                }
                override fun release() {}
            }
        }
        val results = mutableListOf<HandLandmarkResult>()
        val detector = HandLandmarker.getInstance()
        // Initialisation succeeds with the fake service and a 4-byte model buffer.
        assertTrue(detector.init(ByteBuffer.allocate(4)))
        // The detector is a singleton, so destroy runs in finally to leave it clean for other
        // tests.
        try {
            detector.addListener(object : IHandLandmarkResultListener {
                override fun onResult(result: HandLandmarkResult) { results.add(result) }
                override fun onError(errorCode: Int, errorMessage: String?) {}
            })
            val plane = { ByteBuffer.allocate(16) }
            detector.detectRemote(plane(), plane(), plane(), 4, 4, 0)
            // The second frame arrives while the first is still pending, so it is dropped and only
            // one request reaches the service.
            detector.detectRemote(plane(), plane(), plane(), 4, 4, 0)
            assertEquals(1, frames.size)
            // The empty answer uses the pending frame's own timestamp, and it comes back as a
            // REMOTE result with zero hands.
            frames[0].second.onEmpty(frames[0].first.timestampMs)
            assertEquals(HandLandmarkResult.Source.REMOTE, results.single().source)
            assertEquals(0, results.single().handCount)
            // Once the first frame is answered, the next frame is forwarded, which makes two
            // captured requests.
            detector.detectRemote(plane(), plane(), plane(), 4, 4, 0)
            assertEquals(2, frames.size)

            // The next frame's answer holds one open hand: its 21 landmarks reach the listener in order.
            val points = List(21) { i -> ThingHandNormalizedLandmark(0.5f + 0.01f * i, 0.9f - 0.03f * i, 0.001f * i, Optional.of(1f), Optional.of(1f)) }
            // The answer is keyed by the second frame's timestamp, holds one hand's landmark list,
            // and has a single "Right" category with a score of 0.9.
            val native = ThingHandLandmarkerResult(frames[1].first.timestampMs, listOf(points), listOf(points),
                listOf(listOf(ThingHandCategory(0.9f, 1, "Right", "Right"))))
            frames[1].second.onResults(HandResult(native, 5, 4, 4, 0, 0, ""))
            val hand = results.last()
            assertEquals(HandLandmarkResult.Source.REMOTE, hand.source)
            assertEquals(1, hand.handCount)
            // Coordinates are flattened as x, y, z per landmark, so 21 points give 63 floats,
            // compared within 1e-6.
            assertArrayEquals(points.flatMap { listOf(it.x(), it.y(), it.z()) }.toFloatArray(), hand.coords, 1e-6f)
            // These points (x rising and y falling across the 21 landmarks) are classified as
            // OPEN_PALM.
            assertEquals(GestureType.OPEN_PALM, hand.gesture)
        } finally {
            detector.destroy()
        }
    }

    @Test
    fun lightAbilitiesResumeWithTheListOrThrowTheErrorCode() {
        val bean = mapOf("code" to "f1")
        FakeCloud(mapOf("m.light.library.rule.function.list" to listOf(bean))).use { cloud ->
            val ok = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
                DeviceLightAbilitySource().fetchLightAbilityFunctions("b1", 2, "scene")
            }
            FakeCloud.await { ok.isCompleted }
            assertEquals(1, runBlocking { ok.await() }!!.size)
            // The request body carries bizId, bizType and libTypes under postData, read from the
            // single recorded call.
            assertEquals(mapOf("bizId" to "b1", "bizType" to 2, "libTypes" to "scene"), HashMap(cloud.calls.single().getJSONObject("postData")))
        }
        // With no replies, FakeCloud answers every api with errorCode E404, and the fetch must
        // throw with that code in its message.
        FakeCloud(emptyMap()).use {
            val failed = GlobalScope.async(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
                runCatching { DeviceLightAbilitySource().fetchLightAbilityFunctions("b1", 2, "scene") }
            }
            FakeCloud.await { failed.isCompleted }
            assertTrue(runBlocking { failed.await() }.exceptionOrNull()!!.message!!.contains("errorCode: E404"))
        }
    }

    @Test
    fun ifrIsOffWhenTheCloudOrTheAppSaysSo() {
        val app = MiniApp("m1", null).apply { appConfig = AppJsonConfig() }
        // A default AppJsonConfig leaves IFR on, and turning off either the app flag or the cloud
        // flag turns it off.
        assertTrue(IfrPolicy.isIfrEnabled(app))
        app.appConfig.isEnableIFR = false
        assertFalse(IfrPolicy.isIfrEnabled(app))
        CloudConfig.isEnableIFR = false
        try {
            assertFalse(IfrPolicy.isIfrEnabled(null))
        } finally {
            // CloudConfig is global state, so the flag is restored even if the assert fails.
            CloudConfig.isEnableIFR = true
        }
    }

    @Test
    fun handRowTapReportsItsPositionAndOnlyTheCheckedRowIsHighlighted() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val tapped = mutableListOf<Int>()
        val adapter = HandSelectAdapter(context, arrayListOf("Left", "Right"), object : IHandClickCallBack {
            override fun onHandClick(position: Int) { tapped.add(position) }
        })
        val list = androidx.recyclerview.widget.RecyclerView(context).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            this.adapter = adapter
            // Measure and layout make the RecyclerView create and bind its rows, so getChildAt has
            // views to return.
            measure(0, 0)
            layout(0, 0, 400, 800)
        }
        adapter.setCheckedPosition(1)
        // A second pass rebinds the rows after the checked position changes, so the text colours
        // reflect it.
        list.measure(0, 0)
        list.layout(0, 0, 400, 800)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val texts = rows.map { it.findViewById<android.widget.TextView>(R.id.item_text) }
        assertEquals(listOf("Left", "Right"), texts.map { it.text.toString() })
        val color = { id: Int -> androidx.core.content.ContextCompat.getColor(context, id) }
        // Only row 1 uses the checked text colour; row 0 keeps the normal colour.
        assertEquals(listOf(color(ColorRes.normalText), color(ColorRes.checkedText)), texts.map { it.currentTextColor })
        // Clicking a row hands its adapter position, here 1, to the callback.
        rows[1].performClick()
        assertEquals(listOf(1), tapped)
    }

    @Test
    fun pageStartOutcomeReachesTheSinkOnce() {
        val reports = mutableListOf<List<Any>>()
        val reporter = ErrorReporter(object : LynxStartResultSink {
            override fun onResult(status: String, code: Int, message: String, pagePath: String, packageSource: String) {
                reports.add(listOf(status, code, message, pagePath, packageSource))
            }
        })
        // A null page path becomes "", and success is reported with code 0 and an empty message.
        reporter.reportSuccess(null, PageData("cache"))
        reporter.reportFailure("pages/a", PageData("remote"), EngineError(5, "boom"))
        // The later failure adds nothing, so the sink has received exactly one report.
        assertEquals(listOf(listOf<Any>("success", 0, "", "", "cache")), reports)
    }

    @Test
    fun flaggedItemQueriesItsDpsUnderTheDeviceId() {
        val tasks = ArrayList<com.calverex.smart.sdk.bean.BatchQuery>()
        val item = com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean().apply {
            id = "dev-d1"
            switchDpIds = listOf("1", "2")
        }
        item.addDpStatusQueries(tasks)
        // Without the flag, the item adds no queries.
        assertEquals(0, tasks.size)
        item.updateProperty("_need_query_dp_status_", true)
        item.addDpStatusQueries(tasks)
        // With the flag set, each switch dp id gives one BatchQuery, and the device id drops the
        // "dev-" prefix: "dev-d1" becomes "d1".
        assertEquals(listOf("d1:1", "d1:2"), tasks.map { it.devId + ":" + it.dpId })
    }

    @Test
    fun gridItemsGetInnerAndHalfSpacingByColumnAndTheTailGetsBottomSpacing() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val list = androidx.recyclerview.widget.RecyclerView(context).apply {
            // Two columns and three items put items 0 and 1 in the first row and item 2 alone in
            // the second.
            layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 2)
            adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
                override fun getItemCount() = 3
                override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                    object : androidx.recyclerview.widget.RecyclerView.ViewHolder(android.view.View(context)) {}
                override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {}
            }
            measure(0, 0)
            layout(0, 0, 400, 800)
        }
        val inner = com.calverex.smart.homepage.dimenPixels(BannerDimens.innerSpacingRes)
        val outer = com.calverex.smart.homepage.dimenPixels(BannerDimens.outerSpacingRes)
        // Offsets are computed for each laid-out child, with a fresh decoration and State each
        // time.
        val offsets = (0 until 3).map { i ->
            android.graphics.Rect().also { GridSpacingDecoration().getItemOffsets(it, list.getChildAt(i), list, androidx.recyclerview.widget.RecyclerView.State()) }
        }
        // A left-column item gets inner spacing on its outer edge and half of outer spacing toward
        // its neighbour, and every item gets outer spacing on top.
        assertEquals(android.graphics.Rect(inner, outer, outer / 2, 0), offsets[0])
        // Item 1 mirrors item 0 horizontally, and as one of the last two items it also gets outer
        // spacing at the bottom, as item 2 does.
        assertEquals(android.graphics.Rect(outer / 2, outer, inner, outer), offsets[1])
        assertEquals(android.graphics.Rect(inner, outer, outer / 2, outer), offsets[2])
    }
}
