/*
 * Opens camera settings screens through the router for an online camera registered in the home
 * data. It reads the texts shown in each screen's recycler rows, then presses switches and rows to
 * check which data point each one writes. views walks the view tree, rows lays out the first
 * RecyclerView at a fixed size so its rows exist before they are read, and dp reads a value back
 * from the device held in home data.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.ipc.old.panelmore.activity.CameraFunctionActivity
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class CameraFunctionScreensTest {

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun rows(screen: Activity): List<View> =
        views(views(screen.window.decorView).filterIsInstance<RecyclerView>().first().apply {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        })

    /**
     * Blank texts are dropped, so rows without a label do not appear in the expected lists.
     */
    private fun shown(screen: Activity) = rows(screen).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /**
     * Reads from the device bean held in home data, the same bean the screen's writes land in.
     */
    private fun dp(devId: String, code: String) = ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps[code]

    /** Opens the screen by name, as the router does, for an online camera with these data points. */
    private fun <T : Activity> open(screen: Class<T>, homeId: Long, devId: String, vararg points: Pair<String, Any>): T {
        // The data points given decide which rows the screen shows.
        val camera = DeviceBean().apply { this.devId = devId; isOnline = true; dps = mutableMapOf(*points) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { this.homeId = homeId; deviceList = listOf(camera) })
        val app = RuntimeEnvironment.getApplication()
        // The route is named by the activity's simple class name and carries the camera id under
        // extra_camera_uuid.
        Router2.open(Router2.buildRoute(app, screen.simpleName).withExtras(Bundle().apply { putString("extra_camera_uuid", devId) }))
        // The intent the router started is taken from the application's shadow and used to build
        // and set up the activity.
        return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun <T : View> press(view: T) {
        view.performClick()
        // Idling the main looper runs posted callbacks and redraws before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun functionScreenSwitchesTheCameraOffAndRestartsIt() {
        val screen = open(CameraFunctionActivity::class.java, 81, "fn1", "ipc_camera_off" to false, "device_restart" to false)

        // Each of the two data points yields its own row.
        assertEquals(listOf("Camera off", "Restart device"), shown(screen))
        // The only switch on this screen is the camera-off row.
        press(rows(screen).filterIsInstance<Switch>().single())
        assertEquals(true, dp("fn1", "ipc_camera_off"))
        assertEquals(true, rows(screen).filterIsInstance<Switch>().single().isChecked)
        // Switch is itself a Button subclass, so it has to be excluded to single out the restart
        // button.
        press(rows(screen).single { it is Button && it !is Switch })
        assertEquals(true, dp("fn1", "device_restart"))
    }

    @Test
    fun objectOutlineSwitchSendsItsDataPoint() {
        val screen = open(CameraObjectOutlineActivity::class.java, 82, "ol1", "ipc_smart_frame" to false)

        assertEquals(listOf("Outline detected objects"), shown(screen))
        press(rows(screen).filterIsInstance<Switch>().single())
        assertEquals(true, dp("ol1", "ipc_smart_frame"))
    }

    @Test
    fun onvifAuthenticationRowIsCheckedByTheCameraAndATapTurnsItOver() {
        val screen = open(CameraOnvifChangeAuthenticationActivity::class.java, 83, "onvif1", "ipc_onvif_auth" to true)

        // The check mark shows because the camera reports ipc_onvif_auth as true.
        assertEquals(listOf("Require sign-in for ONVIF clients", "\u2713"), shown(screen))
        // The click goes to the text's parent, the row container, because the label itself does
        // not handle taps.
        press(rows(screen).first { it is TextView && it.text == "Require sign-in for ONVIF clients" }.parent as View)
        assertEquals(false, dp("onvif1", "ipc_onvif_auth"))
        // After the write, the check mark row is gone.
        assertEquals(listOf("Require sign-in for ONVIF clients"), shown(screen))
    }
}
