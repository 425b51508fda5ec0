/*
 * Exercises NewScreenCameraViewModel for the camera call screen under Robolectric, with device
 * state put into a local home and cloud replies served by FakeCloud. Gesture frames are fed
 * straight into the view model's private landmark listener, and the tests check that a gesture is
 * confirmed only after enough matching frames in its sliding window. Door-lock tests cover the
 * lock-list load and the unlock state sequence, both on the model and from a button on the screen,
 * with the offline check done first. Other tests follow a passive call push through routing to the
 * screen, cover media features, and check that after rotation the model holds no reference to the
 * destroyed activity.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.ComponentActivity
import com.alibaba.fastjson.JSON
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.RouterActivity
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.pushcenter.bean.PushCenterBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.home.sdk.bean.HomeBean
import java.net.URLEncoder
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.FakeCloud
import unnamed.GestureType
import unnamed.HandLandmarkResult
import unnamed.LockErrorCode
import unnamed.UnlockState
import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener

@RunWith(RobolectricTestRunner::class)
class NewScreenCameraViewModelTest {

    /**
     * Builds a device with the given id, online flag and data points; the dps pairs become its
     * mutable map.
     */
    private fun device(id: String, online: Boolean, vararg dps: Pair<String, Any>) = DeviceBean().apply {
        devId = id
        isOnline = online
        this.dps = mutableMapOf(*dps)
    }

    /**
     * Puts home 77 with exactly these devices. Tests call it again to flip a lock from offline to
     * online partway through.
     */
    private fun home(vararg devices: DeviceBean) {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 77; deviceList = devices.toList() })
    }

    /**
     * Builds a call aimed at cam1, with the business type both in the field and in extra,
     * alongside the device capability level.
     */
    private fun call(bizType: String, capLevel: String) = ThingCall().apply {
        targetId = "cam1"
        this.bizType = bizType
        extra = mutableMapOf("bizType" to bizType, "deviceCapLevel" to capLevel)
    }

    /**
     * Binds the model to a ComponentActivity that is created but never set up, so no real screen
     * is involved.
     */
    private fun model() = NewScreenCameraViewModel("cam1", Robolectric.buildActivity(ComponentActivity::class.java).get())

    /** A hand whose fingers all point away from the wrist, which reads as an open palm. */
    private fun palm(source: HandLandmarkResult.Source) = HandLandmarkResult(source, 1, 0, 0, 640, 480,
        FloatArray(63) { i -> if (i % 3 == 1) 0.9f - 0.03f * (i / 3) else 0.5f }, FloatArray(63), arrayOf("Right"),
        floatArrayOf(1f), FloatArray(21), FloatArray(21))

    /**
     * A frame with no hands, so every landmark array is empty; it counts as a NONE vote in the
     * window.
     */
    private fun none() = HandLandmarkResult(HandLandmarkResult.Source.LOCAL, 0, 0, 0, 640, 480,
        FloatArray(0), FloatArray(0), arrayOf(), floatArrayOf(), FloatArray(0), FloatArray(0))

    @Test
    fun gesturesAreConfirmedByVotingOverTheWindow() {
        // 8L shl 30 is 8 GiB of reported total memory, the setting under which the HIGH tier named
        // below applies.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 8L shl 30 }
        val am = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(memory)
        home(device("cam1", true))
        val vm = model()
        // The landmark listener is private, so reflection is used to feed frames without a camera.
        // Each palm frame holds 21 landmarks of 3 values (63 floats), with y falling from 0.9 at
        // the wrist to 0.3 at the last landmark.
        val field = NewScreenCameraViewModel::class.java.getDeclaredField("handLandmarkListener")
        field.isAccessible = true
        val listener = field.get(vm) as IHandLandmarkResultListener
        // HIGH tier: 10 of 12. Six NONE and six palms decide nothing, so the window slides.
        repeat(6) { listener.onResult(none()) }
        // Of the 15 frames so far, the last 12 are 3 NONE and 9 palms, which is below 10, so
        // nothing is confirmed yet.
        repeat(9) { listener.onResult(palm(HandLandmarkResult.Source.LOCAL)) }
        assertNull(vm.getLocalGestureType().value)
        // This frame makes the window 2 NONE and 10 palms, which reaches the 10-of-12 vote.
        listener.onResult(palm(HandLandmarkResult.Source.LOCAL))
        assertEquals(GestureType.OPEN_PALM, vm.getLocalGestureType().value)
        // The confirmed gesture is also written to the repository as its native code. The remote
        // value stays null because every frame came from the LOCAL source.
        assertEquals(GestureType.OPEN_PALM.cppCode, vm.cameraRepository().gestureType)
        assertNull(vm.getRemoteGestureType().value)
    }

    @Test
    fun doorLockUnlocksFromTheCall() {
        // lock1 starts offline so the first unlock attempt is refused.
        home(device("cam1", true), device("lock1", false))
        // FakeCloud answers each named API with the canned value: the bound lock id, a one-entry
        // lock list and an unlock success.
        val replies = mapOf(
            "smart.ipc.doorbell.lock.bind.get" to "lock1",
            "smart.ipc.doorbell.lock.list" to JSON.parse("[{\"devId\":\"lock1\",\"name\":\"Front\"}]"),
            "smart.ipc.doorbell.lock.unlock" to true
        )
        FakeCloud(replies).use {
            val vm = model()
            vm.initDoorLock()
            // The lock data loads asynchronously, so the test waits until both the binding and the
            // list are present.
            FakeCloud.await { vm.hasLock() && vm.getCameraLockList().value != null }
            assertEquals("Front", vm.getCameraLockList().value!![0].name)
            // While lock1 is offline, preparing an unlock reports DEVICE_OFFLINE instead of
            // changing the unlock state.
            vm.prepareUnlock()
            assertEquals(LockErrorCode.DEVICE_OFFLINE, vm.getErrorLiveData().value)

            home(device("cam1", true), device("lock1", true))
            // Once the lock is online, the call is accepted and the unlock started. A
            // prepareUnlock call while the request is in flight reports Busy.
            vm.accept(RuntimeEnvironment.getApplication(), false, false)
            vm.startUnlock()
            vm.prepareUnlock()
            assertEquals(UnlockState.Busy, vm.getUnlockState().value)
            FakeCloud.await { vm.getUnlockState().value == UnlockState.UnlockSent }
            // After the unlock has been sent, prepareUnlock starts the countdown.
            vm.prepareUnlock()
            assertEquals(UnlockState.CountdownStarted, vm.getUnlockState().value)
            ThingLiveBus.with("4111", Boolean::class.java).send(true)
            // The true sent on the 4111 channel settles the state as Result(true).
            assertEquals(UnlockState.Result(true), vm.getUnlockState().value)
            // A later message on the 4112 channel leaves the settled result unchanged.
            ThingLiveBus.with("4112", Int::class.java).send(1)
            assertEquals(UnlockState.Result(true), vm.getUnlockState().value)
            vm.updateCallState(ThingCallUIState.ENDED)
        }
    }

    @Test
    fun theCallScreenSendsNoUnlockForAnOfflineLock() {
        // Same offline-then-online lock sequence, driven through the Unlock button on a real
        // ScreenCameraActivity.
        home(device("cam1", true), device("lock1", false))
        FakeCloud(mapOf("smart.ipc.doorbell.lock.bind.get" to "lock1", "smart.ipc.doorbell.lock.unlock" to true)).use { cloud ->
            val intent = Intent(RuntimeEnvironment.getApplication(), ScreenCameraActivity::class.java)
                .putExtra("thing_call", call("screen_ipc", "1"))
            val screen = Robolectric.buildActivity(ScreenCameraActivity::class.java, intent).setup().get()
            FakeCloud.await { screen.viewModel.hasLock() }
            // Flattens the whole view tree depth-first, so a button nested at any depth can be
            // found.
            fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
            // single fails the test if there is no button with the text Unlock or if there is more
            // than one.
            val unlock = views(screen.window.decorView).filterIsInstance<Button>().single { it.text == "Unlock" }
            unlock.performClick()
            assertEquals(LockErrorCode.DEVICE_OFFLINE, screen.viewModel.getErrorLiveData().value)
            home(device("cam1", true), device("lock1", true))
            unlock.performClick()
            // With the lock online, the click starts the countdown, and the test then waits until
            // the unlock API shows up among the cloud calls.
            assertEquals(UnlockState.CountdownStarted, screen.viewModel.getUnlockState().value)
            FakeCloud.await { cloud.calls.any { it.getString("a") == "smart.ipc.doorbell.lock.unlock" } }
        }
    }

    @Test
    fun passiveCallPushOpensTheScreenWhichWaitsForAccept() {
        home(device("cam1", true))
        // A passive call for cam1 at capability level 2, which is what leads to routing through
        // RouterActivity below.
        val json = "{\"sessionId\":\"s9\",\"event\":\"call\",\"targetId\":\"cam1\",\"extra\":{\"bizType\":\"passive_call\",\"deviceCapLevel\":\"2\"}}"
        val link = "thingSmart://call?param=" + URLEncoder.encode(json, "UTF-8")
        val app = RuntimeEnvironment.getApplication()
        // The JSON is URL-encoded into the deep link's param, and the whole link is encoded again
        // as the push content.
        assertTrue(RTCPushMessageReceiver.getInstance().parser(PushCenterBean(URLEncoder.encode(link, "UTF-8"), false), null))
        val routed = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(RouterActivity::class.java, routed).setup()
        // The push starts RouterActivity, and setting that up starts ScreenCameraActivity, taken
        // here as the next started intent.
        val screenIntent: Intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(ScreenCameraActivity::class.java, screenIntent).setup().get()
        val vm = screen.viewModel
        ShadowLooper.idleMainLooper()
        assertTrue(vm.isConnected())
        // The session connects but shows no preview until the call is accepted.
        assertFalse(vm.isPreviewing().value!!)
        vm.accept(screen, true, true)
        assertEquals(ThingCallUIState.ANSWERED, vm.getCallState().value)
        assertTrue(vm.isPreviewing().value!!)

        // A call accepted before the connection exists stays INCOMING. Connecting afterwards
        // completes the answer.
        val early = model().apply { setCall(call("passive_call", "2")) }
        early.accept(app, true, true)
        assertEquals(ThingCallUIState.INCOMING, early.getCallState().value)
        early.connect()
        ShadowLooper.idleMainLooper()
        assertEquals(ThingCallUIState.ANSWERED, early.getCallState().value)
    }

    @Test
    fun callMediaFeatures() {
        // Motion tracking starts as false in the device data points.
        home(device("cam1", true, "motion_tracking" to false))
        val vm = model()
        vm.loadVoiceTypes()
        // Voice types come back in this fixed order, not sorted by type.
        assertEquals(listOf(0, 3, 1, 4, 2), vm.getVoiceTypes().value!!.map { it.type })
        // A 16-byte buffer is enough here for the person segmentation model to be reported ready.
        vm.initPrivacySegmenter(ByteBuffer.allocate(16))
        assertEquals(true, vm.getPersonSegmentModelReady().value)
        vm.setMotionTrackingEnabled(true)
        ShadowLooper.idleMainLooper()
        assertEquals(true, vm.getMotionTrackingEnabled().value)
        // Refreshing from device state keeps it true, not the false the device started with.
        vm.refreshMotionTrackingState()
        assertEquals(true, vm.getMotionTrackingEnabled().value)
    }

    @Test
    fun theModelHoldsNoDestroyedScreenAfterRotation() {
        home(device("cam1", true))
        val intent = Intent(RuntimeEnvironment.getApplication(), ScreenCameraActivity::class.java)
            .putExtra("thing_call", call("screen_ipc", "1"))
        val screen = Robolectric.buildActivity(ScreenCameraActivity::class.java, intent).setup()
        val old = screen.get()
        val vm = old.viewModel
        // recreate simulates rotation. The same view model must survive it.
        screen.recreate()
        assertSame(vm, screen.get().viewModel)
        // Walks the declared fields of the view model's class and every superclass, so that
        // inherited fields are checked too.
        val fields = generateSequence<Class<*>>(vm.javaClass) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        assertFalse(fields.any { it.isAccessible = true; it.get(vm) === old })
    }
}
