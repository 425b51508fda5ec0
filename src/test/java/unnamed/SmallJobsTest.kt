/*
 * Runs a set of small helpers once each. They cover hosting-state and toggle setters on
 * SettingViewModel, a dialog window animator, default suppliers, a one-row adapter, earphone
 * config and storage paths, delayed and handler-thread schedulers, folder change events, group-add
 * notifications, IPC eligibility and home card data. Most tests build their subject directly and
 * read back a LiveData value, a view property or a recorded callback. The IPC and group tests go
 * through process-wide singletons, the SDK home data and ServiceLocator.
 */
package unnamed

import android.app.Dialog
import android.view.Gravity
import android.widget.FrameLayout
import com.calverex.security.vas.setting.hosting.business.bean.HostingStateBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Small jobs: settings switches, dialog animation, config suppliers and a one-row list. */
@RunWith(RobolectricTestRunner::class)
class SmallJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun settingSwitches() {
        val viewModel = SettingViewModel()
        // A hosting state of 1 is expected to turn the switch on.
        HostingStateObserver(viewModel)(HostingStateBean().apply { state = 1 })
        assertEquals(true, SettingViewModel.switchLiveData(viewModel).value)
        // Passing true through this setter leaves the switch false, the inverse of the value
        // given.
        InvertedToggleSetter(viewModel, true)(true)
        assertEquals(false, SettingViewModel.switchLiveData(viewModel).value)
    }

    @Test
    fun bottomToTopDialogSitsAtBottom() {
        val dialog = Dialog(context)
        DialogWindowAnimator.instance.applyWindowAnimation(dialog, DialogAnimationType.B2T)
        // The B2T animation type is expected to place the dialog window at the bottom.
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        // The default supplier equals a RecordTimeConfig of 10, and the empty role factory yields
        // a list of size 0.
        assertEquals(RecordTimeConfig(10), DefaultConfigSupplier())
        assertEquals(0, EmptyRoleListFactory().size)
    }

    @Test
    fun oneRowListForwardsClicks() {
        var clicks = 0
        val adapter = ItemListAdapter2 { clicks++ }
        assertEquals(1, adapter.itemCount)
        // Clicking the created holder's view runs the lambda given to the adapter exactly once.
        adapter.onCreateViewHolder(FrameLayout(context), 0).itemView.performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun earphoneConfigAndStorage() {
        // With no stored earphone config, the result is ABSENT and carries the default config.
        val result = EarphoneConfigManager.getResult()
        assertEquals(com.calverex.smart.earphone.enhance.common.config.bean.ConfigLoadState.ABSENT, result.state)
        assertEquals(com.calverex.smart.earphone.enhance.common.config.bean.AiVoiceSdkConfig.DEFAULT, result.config)
        // TTS recordings for a record id are placed under filesDir/earphone/tts/<id>.
        assertEquals(java.io.File(context.filesDir, "earphone/tts/r1"), getTtsRecordDir("r1"))
        assertEquals(0L, relationTime)
        try {
            // Malformed JSON makes the parser throw JSONException rather than return a default.
            AiVoiceSdkConfigParser.parse("{bad")
            throw AssertionError("parsed bad JSON")
        } catch (expected: com.alibaba.fastjson.JSONException) {
        }
    }

    @Test
    fun delayedTasksRunUnlessCancelled() {
        val ran = mutableListOf<Int>()
        val scheduler = DelayedTaskScheduler()
        scheduler.postDelayed(1, { ran.add(1) }, 100)
        scheduler.postDelayed(2, { ran.add(2) }, 100)
        // Cancelling key 1 removes only that task, so the key-2 task still runs after its delay.
        scheduler.cancelMessages(1)
        // Advancing 200 ms covers the 100 ms delay of both posts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf(2), ran)
    }

    @Test
    fun handlerSchedulerRunsTasksOnItsOwnThread() {
        val scheduler = HandlerTaskScheduler()
        val done = java.util.concurrent.CountDownLatch(1)
        var onSchedulerThread = false
        val task = object : com.zenlanex.smart.gzlminiapp.arch.task.Task<Unit> {
            override fun execute() {
                // The thread is checked inside the task because the scheduler runs the task on its
                // own thread rather than the caller's.
                onSchedulerThread = scheduler.isOnSchedulerThread()
                done.countDown()
            }
        }
        scheduler.executeTasks(listOf(task))
        // The test waits up to ten seconds because the task runs off the test thread.
        org.junit.Assert.assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS))
        org.junit.Assert.assertTrue(onSchedulerThread)
        org.junit.Assert.assertFalse(scheduler.isOnSchedulerThread())
        scheduler.destroy()
    }

    @Test
    fun folderEventsReachCallbacks() {
        val events = mutableListOf<com.calverex.smart.earphone.enhance.api.bean.FolderChangeEvent>()
        val callback = object : com.calverex.smart.earphone.enhance.api.listener.IFolderChangeCallback {
            override fun onFolderChange(event: com.calverex.smart.earphone.enhance.api.bean.FolderChangeEvent) { events.add(event) }
        }
        FolderUpdateManager.registerCallback(callback)
        FolderUpdateManager.addFolder("f1", "A")
        // Blank and empty folder ids are expected to produce no event, so only the add of f1 is
        // recorded.
        FolderUpdateManager.updateFolders(listOf(" ", ""), "B")
        FolderUpdateManager.unregisterCallback(callback)
        assertEquals(listOf(com.calverex.smart.earphone.enhance.api.bean.FolderChangeEvent("add", listOf("f1"), "A")), events)
    }

    @Test
    fun groupAddReachesDeviceServiceListeners() {
        val seen = mutableListOf<Long>()
        // A dynamic proxy implements the listener. onGroupAdd records the id, and equals and
        // hashCode are answered so the service can add this object and later remove the same one.
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(com.calverex.smart.commonbiz.api.OnDeviceServiceListener::class.java)) { proxy, m, args ->
            when (m.name) { "onGroupAdd" -> seen.add(args[0] as Long); "equals" -> proxy === args[0]; "hashCode" -> 0; else -> null }
        } as com.calverex.smart.commonbiz.api.OnDeviceServiceListener
        val service = ServiceLocator.getService(com.calverex.smart.commonbiz.api.AbsDeviceService::class.java.name)
            as com.calverex.smart.commonbiz.api.AbsDeviceService
        service.addDeviceListener(listener)
        // The Int 7 reaches listeners as the Long 7.
        GroupAddNotifier.notifyGroupAdd(7)
        service.removeDeviceListener(listener)
        assertEquals(listOf(7L), seen)
    }

    @Test
    fun ipcEligibilityNeedsCameraNotBlacklisted() {
        val camera = com.calverex.smart.sdk.bean.DeviceBean().apply {
            devId = "cam9"
            productBean = com.calverex.smart.sdk.bean.ProductBean().apply { id = "p9"; category = "sp" }
        }
        // Putting a home that contains the device into the SDK data makes cam9 findable by id. Its
        // category is sp, the value these tests use for a camera.
        com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().putHome(
            com.calverex.smart.home.sdk.bean.HomeBean().apply { homeId = 90; deviceList = listOf(camera) })
        val blacklist = object : com.calverex.smart.ipc.panel.api.AbsCameraBizService() {
            override fun isIpcCameraBlacklisted(deviceId: String?) = deviceId == "cam9"
        }
        // With no blacklist service, the known camera is eligible. A service that blacklists it
        // makes it ineligible, and so does an id that is in no home.
        assertEquals(true, IpcBlacklistChecker.isEligibleIpcDevice("cam9", null))
        assertEquals(false, IpcBlacklistChecker.isEligibleIpcDevice("cam9", blacklist))
        assertEquals(false, IpcBlacklistChecker.isEligibleIpcDevice("other", null))
    }

    @Test
    fun diyCardDataCarriesOnlyTheIcon() {
        val card = com.calverex.smart.home.adv.api.ui.HomeCardData().apply { icon = "i" }
        val source = HomeCardDataSource(context)
        // For this card only the icon is carried over, and the other two fields stay empty.
        assertEquals(CardDiffData("", "", "i"), source.queryContentData(card))
        assertEquals(listOf(2, 4), source.queryStyleChangeData(card)!!.let { listOf(it.canReduceStyle(), it.canEnlargeStyle()) })
        // The async content query returns null for this card.
        assertEquals(null, kotlinx.coroutines.runBlocking { source.queryContentDataAsync(card) })
    }
}
