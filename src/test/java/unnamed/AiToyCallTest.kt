/*
 * Checks an AI-toy call on Robolectric. An incoming call for a cached device must end as
 * notification 204, titled with the device's name, and a reject broadcast must remove it. Running
 * the logout pipeline step must remove a ringing call's notification. Both tests first wait for
 * the IO pool to drain, so start-up work cannot end the new call. Work on other threads is awaited
 * by polling against a deadline.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.calverex.smart.ai.toy.call.call.AiToyCallLogoutPipLine
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class AiToyCallTest {

    /** The start's steps on the IO pool have run (its logout step ends any call). */
    private fun awaitStartSteps() {
        // The cast gives access to activeCount and the queue; an executor of another type would
        // fail here with a ClassCastException.
        val io = Schedulers.getIoExecutor() as java.util.concurrent.ThreadPoolExecutor
        val started = System.currentTimeMillis()
        // Polls every 10 ms until no task runs or waits, giving up silently after 5 seconds, so a
        // busy pool delays the test but does not fail it.
        while ((io.activeCount > 0 || io.queue.isNotEmpty()) && System.currentTimeMillis() < started + 5_000) Thread.sleep(10)
    }

    @Test
    fun anAiToysCallRingsThroughItsWorkerUntilTheUserDeclines() {
        val app = RuntimeEnvironment.getApplication()
        // The title assertion below relies on the call's targetId toy1 matching this cached
        // device, whose name is Robo pal.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 9361; deviceList = listOf(DeviceBean().apply { devId = "toy1"; name = "Robo pal" })
        })
        // without the overlay permission the call screen can't open from the background: the call rings through the worker
        ShadowSettings.setCanDrawOverlays(false)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Robolectric refuses full-screen alerts to an app that targets Android 14; one that targets 13 has them.
        app.applicationInfo.targetSdkVersion = 33
        awaitStartSteps()

        ThingCallSDK.callIn(ThingCall().apply {
            sessionId = "t1"; targetId = "toy1"; bizType = "ai_toy_call"; targetState = ThingTargetState.CALLING
        })
        val deadline = System.currentTimeMillis() + 10_000
        // Each pass idles the main looper so posted work runs; after 10 seconds the loop ends and
        // a still-missing notification fails the lines below.
        while (notifications.getNotification(204) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        app.applicationInfo.targetSdkVersion = 34
        val alert = notifications.getNotification(204)
        assertEquals("Robo pal", alert.extras.getString("android.title"))

        app.sendBroadcast(Intent("AiToyCall_.NOTIFICATION_REJECT").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(204))
    }

    @Test
    fun theStartsLogoutStepEndsARingingCall() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        awaitStartSteps()
        AiToyCallHandler.startCall(app, ThingCall().apply { sessionId = "t2"; targetId = "toy2" }, "Robo pal", "Calling", null)
        // startCall posts the notification before returning, as nothing is idled before this
        // check.
        assertNotNull(notifications.getNotification(204))

        val step = AiToyCallLogoutPipLine()
        // runOn returns the executor the step is run on, so the notification is removed on another
        // thread and the loop below waits up to 10 seconds for that.
        step.runOn().execute(step)
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.getNotification(204) != null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNull(notifications.getNotification(204))
    }
}
