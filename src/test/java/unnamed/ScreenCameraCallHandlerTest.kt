/*
 * Starts the call service for a screen camera call and checks that it posts a notification, then
 * cancels it on hang-up. A home whose only device id matches the call's camera uuid is put into
 * the SDK data cache. The service is then started with a params bundle and a URL. The main looper
 * is polled until notification 203 appears. A HANG_UP update for the same session through the call
 * model service removes the notification, and the shared instance then answers onStartCommand.
 */
package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.calverex.smart.call.module.api.ThingCallSDK
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreenCameraCallHandlerTest {

    @Test
    fun aScreenCameraCallRingsThroughItsWorkerUntilTheOtherSideHangsUp() {
        val app = RuntimeEnvironment.getApplication()
        // devId matches extra_camera_uuid in the bundle below, so the handler can find this device
        // in the home.
        val camera = DeviceBean().apply { devId = "sc1"; name = "Door"; dps = mutableMapOf("ipc_c_switch_channel" to "{\"cc\":2}") }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 9352; deviceList = listOf(camera) })
        val call = ThingCall().apply { sessionId = "s1"; targetState = ThingTargetState.CALLING }
        val params = Bundle().apply {
            putString("extra_camera_uuid", "sc1"); putParcelable("thing_call", call); putString("title", "Door"); putString("content", "Ring")
        }
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Robolectric's notification service refuses every app's full-screen alerts (Android 14's check for
        // apps that target it); an app that targets 13 has them, as a phone grants them to a calling app.
        app.applicationInfo.targetSdkVersion = 33

        ScreenCameraCallHandler.startCallService(Intent().putExtra("params", params).putExtra("url", "thingSmart://screen_camera_rtc"))
        // The notification is posted from another thread, so the loop idles the main looper and
        // sleeps until it shows up or ten seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (notifications.getNotification(203) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Sets the target back to 34 once the notification exists, so the lower target affects
        // this posting alone.
        app.applicationInfo.targetSdkVersion = 34
        val alert = notifications.getNotification(203)
        // The text is "Door", the device name and title, not the content "Ring".
        assertEquals("Door", alert.extras.getString("android.text"))
        assertEquals("thing_screen_camera_front_new", alert.channelId)

        // Uses the same session id, s1, so the update applies to the call that is ringing.
        ThingCallSDK.callModelService!!.updateCall(ThingCall().apply { sessionId = "s1"; targetState = ThingTargetState.HANG_UP })
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(203))
        // 2 is Service.START_NOT_STICKY, returned here for a null intent.
        assertEquals(2, ScreenCameraCallHandler.getSharedInstance().onStartCommand(null, null))
    }
}
