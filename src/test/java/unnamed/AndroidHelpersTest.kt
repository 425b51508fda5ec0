/*
 * Checks one Android-side helper per test on the Robolectric application, with inputs built inside
 * each test. Several tests touch process-wide state: the cached home data, the service locator,
 * shared preferences, RxJava's scheduler hooks and a system property. The last two are restored in
 * finally blocks so later tests see the defaults. Posted or background work is driven by idling
 * the main looper, by moving a test clock, or by polling against a deadline.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Helpers that run on Android: bundles, bitmaps, animation gate, Bluetooth guard, prefs. */
@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {

    @Test
    fun bundleValueReaderReadsANumberGivenAsText() {
        val bundle = Bundle().apply { putString("k", "12"); putString("bad", "x") }
        // "12" stored as text still parses to 12, while "x" cannot be parsed and yields the given
        // default 7 instead of an exception.
        assertEquals(12, BundleValueReader.getIntOrDefault(bundle, "k", 0))
        assertEquals(7, BundleValueReader.getIntOrDefault(bundle, "bad", 7))
    }

    @Test
    fun bleDeviceLookupFindsTheCachedDeviceByUuidOrByMacInAnyForm() {
        val lamp = com.calverex.smart.sdk.bean.DeviceBean().apply {
            devId = "bleLamp"; uuid = "uuid-ble-1"; mac = "a1:b2:c3:d4:e5:f6"
        }
        com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().putHome(
            com.calverex.smart.home.sdk.bean.HomeBean().apply { homeId = 91; deviceList = listOf(lamp) })
        // A matching uuid is enough; the MAC may be null.
        assertEquals("bleLamp", BleDeviceLookup.findDevId("uuid-ble-1", null))
        // The uuid misses, yet the MAC in upper case with dashes still finds the device stored as
        // lower case with colons, so case and separators are ignored.
        assertEquals("bleLamp", BleDeviceLookup.findDevId("uuid-other", "A1-B2-C3-D4-E5-F6"))
        // Five equal bytes and a different last one give null: the whole address must match.
        assertEquals(null, BleDeviceLookup.findDevId("uuid-other", "a1:b2:c3:d4:e5:00"))
    }

    @Test
    fun bitmapUtilsScalesToTheExactSize() {
        // The two floats are the target width and height, so 100x50 becomes exactly 20x10.
        val scaled = BitmapUtils.scaleBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 20f, 10f)
        assertEquals(20, scaled.width)
        assertEquals(10, scaled.height)
    }

    @Test
    fun animationGateLetsOneAnimationRunAndReleasesItAfterFiveSeconds() {
        // The first start takes the gate, and the second is refused while it is held.
        assertTrue(AnimationStateManager.startAnimation())
        assertFalse(AnimationStateManager.startAnimation())
        // Five seconds of main-looper time run a posted release, freeing the gate without
        // endAnimation.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        assertFalse(AnimationStateManager.isAnimating())
        assertTrue(AnimationStateManager.startAnimation())
        AnimationStateManager.endAnimation()
    }

    @Test
    fun bluetoothGuardCallsBackOnceWhenTheAdapterTurnsOffDuringASession() {
        var offCalls = 0
        // The first lambda answers true; the second counts how often the adapter is reported off.
        BluetoothSwitchGuard("t", { true }, { offCalls++ }).register()
        // Both the turning-off and the off state are broadcast, yet a single callback is expected.
        for (state in intArrayOf(BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF)) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)
            )
            // Idling delivers the broadcast to the registered receiver before the next state is
            // sent.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, offCalls)
    }

    @Test
    fun analysisPreferencesCountsAndDropsKeysOfOtherBuilds() {
        val app = RuntimeEnvironment.getApplication()
        val file = app.getSharedPreferences("koom_hprof_analysis", 0)
        file.edit().putInt("old_times", 5).commit()
        // init receives a function from a file name to SharedPreferences; here it hands out the
        // app's private preferences (mode 0).
        AnalysisPreferences.init { app.getSharedPreferences(it, 0) }
        AnalysisPreferences.incrementTimes()
        AnalysisPreferences.incrementTimes()
        // Two increments give 2, so the stored 5 was not taken as the starting count.
        assertEquals(2, AnalysisPreferences.times)
        assertFalse(file.contains("old_times"))
    }

    @Test
    fun appVersionKeyIsOnePerPackage() {
        val app = RuntimeEnvironment.getApplication()
        // assertSame requires the very same object on both calls, not an equal one.
        assertSame(AppVersionKeyProvider.getCacheKey(app), AppVersionKeyProvider.getCacheKey(app))
    }

    @Test
    fun arrowButtonReportsItsCornerWhenTapped() {
        val corners = mutableListOf<Corner>()
        val layout = android.widget.RelativeLayout(RuntimeEnvironment.getApplication())
        ArrowButtonManager { corners.add(it) }.showArrowButton(layout, Corner.TOP_LEFT, Pair(0f, 0f))
        layout.getChildAt(0).performClick()
        assertEquals(listOf(Corner.TOP_LEFT), corners)
        // For TOP_LEFT the button is mirrored horizontally with a scaleX of -1.
        assertEquals(-1f, layout.getChildAt(0).scaleX)
    }

    @Test
    fun cameraEventTrackerSendsAMultiGridClickToTheReportService() {
        CameraEventTracker.trackMultiClick("live", "grid")
        // The recorded report is found in the service locator under the class name of
        // AbsCameraEventReportService.
        val service = unnamed.ServiceLocator.getService(
            com.calverex.smart.ipc.panel.api.AbsCameraEventReportService::class.java.name
        ) as com.calverex.smart.ipc.panel.standin.CameraEventReportStandIn
        // single fails unless exactly one report was recorded; the map's keys, including
        // isMultiPrview, are expected as written.
        assertEquals(mapOf("pageType" to "live", "entry" to "grid", "isMultiPrview" to true), service.reports.single().value)
    }

    @Test
    fun audioProcessorConvertsOnlyWhenRateOrChannelsDiffer() {
        fun format(rate: Int, channels: Int) = android.media.MediaFormat.createAudioFormat("audio/raw", rate, channels)
        val factory = AudioProcessorFactory2()
        // 44100 Hz stereo to 16000 Hz mono needs conversion, so the converting processor is
        // chosen, while equal rate and channels give pass-through.
        assertTrue(factory.createProcessor(format(44100, 2), format(16000, 1)) is com.calverex.smart.transcode.render.audioprocess.AudioProcessorImpl)
        assertTrue(factory.createProcessor(format(16000, 1), format(16000, 1)) is PassThroughAudioProcessor)
    }

    @Test
    fun activatorStatusBindingNamesTheMissingView() {
        val app = RuntimeEnvironment.getApplication()
        val root = android.widget.LinearLayout(app).apply {
            // Only the icon view exists, so binding must fail on the absent titleText view.
            addView(android.widget.ImageView(app).apply { id = ResIds2.iconView })
        }
        val error = org.junit.Assert.assertThrows(NullPointerException::class.java) { ActivatorStatusBinding.bind(root) }
        // The exception's message must end with the missing view's resource name.
        assertTrue(error.message!!, error.message!!.endsWith("id/titleText"))
        val buttonRow = ButtonImageBinding.inflate(android.view.LayoutInflater.from(app), null, false)
        assertSame(buttonRow.root, buttonRow.button.parent)
    }

    @Test
    fun bluetoothPermissionsNeedScanAndConnectOnAndroid12AndLater() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(BluetoothPermissions.hasBluetoothPermissions())
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // The package info is edited in place, so the next check sees the list without
        // BLUETOOTH_CONNECT.
        info.requestedPermissions = info.requestedPermissions!!.filter { it != android.Manifest.permission.BLUETOOTH_CONNECT }.toTypedArray()
        assertFalse(BluetoothPermissions.hasBluetoothPermissions())
    }

    @Test
    fun checkListDividerLeavesNoSpaceUnderTheLastItem() {
        val app = RuntimeEnvironment.getApplication()
        val list = androidx.recyclerview.widget.RecyclerView(app).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(app)
            adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(p: android.view.ViewGroup, t: Int) =
                    object : androidx.recyclerview.widget.RecyclerView.ViewHolder(android.view.View(app)) {}
                override fun onBindViewHolder(h: androidx.recyclerview.widget.RecyclerView.ViewHolder, i: Int) {}
                override fun getItemCount() = 2
            }
            // A raw 100 is a MeasureSpec of size 100 in UNSPECIFIED mode; layout then fixes
            // 100x100 bounds so both items are laid out as children 0 and 1.
            measure(100, 100); layout(0, 0, 100, 100)
        }
        val divider = CheckListDividerDecoration(app)
        val first = android.graphics.Rect().also { divider.getItemOffsets(it, list.getChildAt(0), list, androidx.recyclerview.widget.RecyclerView.State()) }
        val last = android.graphics.Rect().also { divider.getItemOffsets(it, list.getChildAt(1), list, androidx.recyclerview.widget.RecyclerView.State()) }
        // Of the two items, the first gets a 2 px bottom offset and the last none.
        assertEquals(2, first.bottom)
        assertTrue(last.isEmpty)
    }

    @Test
    fun bannerUpdaterNotifiesOnceForABurstAndNotForTheSameList() {
        class Banner(val id: String, val text: String) : BannerEntry {
            /**
             * Banners with the same id are the same entry; the same text means unchanged content.
             */
            override fun sameId(other: BannerEntry) = other is Banner && other.id == id
            override fun sameContent(other: BannerEntry) = other is Banner && other.text == text
        }
        val owner = object : androidx.lifecycle.LifecycleOwner {
            override val lifecycle = androidx.lifecycle.LifecycleRegistry.createUnsafe(this)
        }
        // The stream's threads are made deterministic: subscription on the calling thread, and
        // the debounce on a clock that the test moves.
        val clock = io.reactivex.schedulers.TestScheduler()
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            var updates = 0
            val updater = BannerUpdater(owner) { updates++ }
            fun settle() {
                // Moves the test clock 200 ms past the quiet period, then idles the main looper so
                // the result is delivered.
                clock.advanceTimeBy(200, TimeUnit.MILLISECONDS)
                shadowOf(Looper.getMainLooper()).idle()
            }
            updater.emitBanners(listOf(Banner("a", "1")))
            updater.emitBanners(listOf(Banner("a", "2")))
            // Three lists arrive in one burst; only the last, with two banners, leads to the
            // single update counted below.
            updater.emitBanners(listOf(Banner("a", "3"), Banner("b", "1")))
            settle()
            assertEquals(1, updates)
            assertEquals(2, updater.getBannerList().size)
            // A list equal by id and content to the current one causes no further update.
            updater.emitBanners(listOf(Banner("a", "3"), Banner("b", "1")))
            settle()
            assertEquals(1, updates)
        } finally {
            // Restores RxJava's default schedulers even when an assertion fails.
            io.reactivex.plugins.RxJavaPlugins.reset()
        }
    }

    @Test
    fun cameraStatusBitsForConnectedAndPreviewing() {
        val machine = CameraStatusMachine(7001)
        machine.setConnected(true)
        machine.setPreview(true)
        assertEquals(10, machine.getStatus())
        machine.setConnected(false)
        // Connected and previewing gave 10; disconnecting alone gives 0 although preview was left
        // on.
        assertEquals(0, machine.getStatus())
    }

    @Test
    fun asyncDiffListReportsAnInsertInTheMiddle() {
        val list = AsyncDiffSimpleList(object : androidx.recyclerview.widget.DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(old: String, new: String) = old == new
            override fun areContentsTheSame(old: String, new: String) = old == new
        })
        val inserts = mutableListOf<Pair<Int, Int>>()
        list.setListChangeCallback(object : com.calverex.smart.OnListChangeCallback2 {
            override fun onListStartUpdate() {}
            override fun onListChanged(changeCount: Int) {}
            override fun onInserted(position: Int, count: Int) { inserts.add(position to count) }
        })
        // The first list is reported as one insert of 2 at position 0.
        list.submitListImmediately(listOf("a", "b"))
        // The diff result reaches the callback only later, so the loop polls and idles for up to 5
        // seconds until the insert of c at position 1 arrives.
        list.submitList(listOf("a", "c", "b"))
        val end = System.currentTimeMillis() + 5000
        while (inserts.size < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(0 to 2, 1 to 1), inserts)
        assertEquals(listOf("a", "c", "b"), list.getList())
    }

    @Test
    fun albumSelectPageOpensTheCameraAndClosesOnItsResult() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AlbumSelectActivity::class.java).putExtra("type", 0)
        // setup runs create, start and resume; with type 0 the page starts image capture for a
        // result right away.
        val activity = org.robolectric.Robolectric.buildActivity(AlbumSelectActivity::class.java, intent).setup().get()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        assertFalse(activity.isFinishing)
        // A cancelled result with no data still finishes the page.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cityIndexLetterComesFromThePinyin() {
        fun letter(pinyin: String?) = CityIndexItem().apply { setPinyin(pinyin) }.indexGroup()
        // The index is the pinyin's first letter in upper case.
        assertEquals("B", letter("beijing"))
        // An empty pinyin and one starting with a digit both fall into #, but one starting with -
        // keeps -, so not every non-letter maps to #.
        assertEquals("#", letter(""))
        assertEquals("#", letter("1city"))
        assertEquals("-", letter("-x"))
    }

    @Test
    fun cubeBizReadsTheUsabilityFlagFromRemoteConfig() {
        val config = ServiceLocator.findService(
            com.calverex.smart.thingtangramapi.TangramApiService::class.java.name
        ) as com.calverex.smart.thingtangramapi.TangramApiServiceStandIn
        assertFalse(CubeBizDynamicUtil.isSupportUsabilityMiniApp())
        config.put("cubeBiz:config", "supportUsabilityMiniApp", true)
        // Reads true right after put, so the flag is read on each call, not kept from the first.
        assertTrue(CubeBizDynamicUtil.isSupportUsabilityMiniApp())
    }

    @Test
    fun playbackFlagsComeFromTheDevicesLocalStorageBits() {
        val config = CameraPlaybackConfig("cam1")
        assertFalse(config.isSupportDownload)
        // 2 or (1 shl 16) is 65538, with bits 1 and 16 set; the config made earlier sees it, so
        // the flags are read from storage on each access.
        DeviceSpManager.getInstance().getDeviceSp("cam1")!!.edit().putInt("localStorage", 2 or (1 shl 16)).commit()
        assertTrue(config.isSupportDownload)
        assertTrue(config.isSupportDeleteByDay())
        // With those bits, download and delete-by-day are supported, but event time pieces are
        // not.
        assertFalse(config.isSupportEventTimePiece)
    }

    @Test
    fun addDeviceFailureToastShowsTheCodesTextOrTheMessage() {
        val app = RuntimeEnvironment.getApplication()
        // Code 903 shows the add_device_error_timeout text and ignores the message.
        app.showAddFailure(AddDeviceFailure("903", "ignored"))
        assertEquals(app.getString(R.string.add_device_error_timeout), org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString())
        // With code 1 the message itself is shown.
        app.showAddFailure(AddDeviceFailure("1", "no gateway"))
        assertEquals("no gateway", org.robolectric.shadows.ShadowToast.getTextOfLatestToast().toString())
    }

    @Test
    fun abandonDialogConfirmReportsTrueAndCloses() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val miniApp = com.zenlanex.smart.gzlminiapp.core.app.MiniApp("m1", null)
        // The confirm button's label is taken from this language text.
        miniApp.languageTexts["MINI_PLATFORM_ABANDON_DIALOG_CONFIRM"] = "Leave"
        val dialog = AbandonDialog(activity, miniApp, com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo())
        val results = mutableListOf<Boolean>()
        dialog.resultCallback = BaseDialog.ResultCallback { results.add(it) }
        dialog.show()
        val confirm = dialog.findViewById<android.widget.TextView>(IdRes4.tv_confirm)
        assertEquals("Leave", confirm.text.toString())
        // A tap on the title must leave the dialog open.
        dialog.findViewById<android.view.View>(IdRes4.tv_title).performClick()
        assertTrue(dialog.isShowing)
        // Confirm reports true once and dismisses the dialog.
        confirm.performClick()
        assertEquals(listOf(true), results)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun contextWrapperLeadsToItsActivityAndContactsNeedPermission() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).get()
        // The wrapper leads back to the activity it wraps; the application, which is no activity,
        // gives null.
        assertSame(activity, android.view.ContextThemeWrapper(activity, 0).getActivity())
        assertEquals(null, RuntimeEnvironment.getApplication().getActivity())
        // Without READ_CONTACTS the number itself is shown.
        assertEquals("+4930123", ContactNameResolver.getDisplayName("+4930123"))
    }

    @Test
    fun webviewConfigUrlIsBuiltOnTheCloudAddressForThisClient() {
        System.setProperty(com.calverex.smart.android.network.Business.URL_PROPERTY, "https://cloud.test/base")
        try {
            // The first map gives biz type b and API x; the second map's v0 ends the client
            // segment.
            val request = ApiRequest2(mapOf("biztype" to "b", "api" to "x"), mapOf("0" to "v0"))
            // The client segment joins appKey, the device hardware, 1.0.0 and v0 with dashes.
            val client = "${BuildConfig.appKey()}-${android.os.Build.HARDWARE}-1.0.0-v0"
            assertEquals("https://cloud.test/base/b/webview/config/$client/x", ConfigUrlAdapter().adapt(request))
        } finally {
            // Clears the property so later tests do not build on the test address.
            System.clearProperty(com.calverex.smart.android.network.Business.URL_PROPERTY)
        }
    }
}
