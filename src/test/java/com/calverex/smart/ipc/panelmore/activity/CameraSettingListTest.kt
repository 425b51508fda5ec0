/*
 * Opens the settings list and two single-choice screens through the router, with cameras
 * registered in home data. It checks which rows show, which data points taps send, and that a
 * refused write on an offline camera leaves the switch as the camera holds it. Each test puts two
 * cameras in one home, so the screen has to pick the one whose id is in the extras. Helpers walk
 * the view tree, lay out the first RecyclerView so rows exist, read non-empty row texts and read
 * data points back from the device beans.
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
class CameraSettingListTest {

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun rows(screen: Activity): List<View> =
        views(views(screen.window.decorView).filterIsInstance<RecyclerView>().first().apply {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        })

    /**
     * Blank texts are dropped, so the expected lists hold only labels.
     */
    private fun shown(screen: Activity) = rows(screen).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    private fun dp(devId: String, code: String) = ThingHomeSdk.getDataInstance().getDeviceBean(devId).dps[code]

    /** Opens the screen the way the router does, for a camera with these data points. */
    private fun <T : Activity> open(screen: Class<T>, homeId: Long, cameras: List<DeviceBean>, extras: Bundle): T {
        // Every camera goes into one home, so the screen has to find its camera by the id in the
        // extras.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { this.homeId = homeId; deviceList = cameras })
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, screen.simpleName).withExtras(extras))
        // The intent the router started is taken from the application's shadow and used to build
        // the activity.
        return Robolectric.buildActivity(screen, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun camera(id: String, online: Boolean, vararg points: Pair<String, Any>) =
        DeviceBean().apply { devId = id; isOnline = online; dps = mutableMapOf(*points) }

    private fun device(id: String) = Bundle().apply { putString("extra_camera_uuid", id) }

    private fun tap(screen: Activity, text: String) {
        // The click goes to the text's parent, the row container, then the looper is idled so the
        // result is applied.
        rows(screen).first { it is TextView && it.text == text }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsRowsFollowTheCameraAndASwitchSendsItsDataPoint() {
        // motion_switch is set but produces no row on this screen; ipc_preset_set produces the
        // Preset point row.
        val points = arrayOf<Pair<String, Any>>("ipc_alarm_vehicle" to false, "motion_switch" to true, "ipc_preset_set" to "1")
        val cameras = listOf(camera("set1", true, *points), camera("set2", false, *points))
        val screen = open(SettingListActivity::class.java, 73, cameras, device("set1"))

        assertEquals(listOf("Vehicle detection", "Preset point"), shown(screen))
        // Vehicle detection is the only switch on this screen.
        rows(screen).filterIsInstance<Switch>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, dp("set1", "ipc_alarm_vehicle"))
        assertEquals(true, rows(screen).filterIsInstance<Switch>().single().isChecked)

        // an offline camera refuses: the switch is drawn again as the camera holds it
        val offline = open(SettingListActivity::class.java, 73, cameras, device("set2"))
        rows(offline).filterIsInstance<Switch>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The offline camera's value stays false after the tap.
        assertEquals(false, dp("set2", "ipc_alarm_vehicle"))
        // The switch is redrawn unchecked to match the camera.
        assertEquals(false, rows(offline).filterIsInstance<Switch>().single().isChecked)
    }

    @Test
    fun restartAndPresetButtonsSendTheirDataPoints() {
        // btn2 has neither restart nor preset data points.
        val cameras = listOf(camera("btn1", true, "device_restart" to false, "ipc_preset_set" to "1"), camera("btn2", true, "motion_switch" to true))
        val screen = open(SettingListActivity::class.java, 76, cameras, device("btn1"))
        assertEquals(listOf("Preset point", "Restart device"), shown(screen))

        // Each button is pressed in turn, with the looper idled after each press so its write
        // lands before the next.
        listOf("Restart device", "Preset point").forEach { text ->
            rows(screen).filterIsInstance<Button>().single { it.text == text }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(true, dp("btn1", "device_restart"))
        assertEquals(true, dp("btn1", "ipc_preset_set"))
        // a camera with neither data point shows neither button
        assertEquals(emptyList<String>(), shown(open(SettingListActivity::class.java, 76, cameras, device("btn2"))))
    }

    @Test
    fun parkingEntryOpensTheCamerasParkingModeScreen() {
        val cameras = listOf(camera("car1", true, "ipc_parking_select" to "1"), camera("car2", true, "motion_switch" to true))
        val screen = open(SettingListActivity::class.java, 77, cameras, device("car1"))
        assertEquals(listOf("Parking mode"), shown(screen))
        tap(screen, "Parking mode")
        // The parking row starts its screen from the settings activity, so the intent is read from
        // that activity's shadow.
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CameraParkingModeActivity::class.java.name, opened.component!!.className)
        // The camera id is passed on under the same extra key.
        assertEquals("car1", opened.getStringExtra("extra_camera_uuid"))
        // A camera without ipc_parking_select shows no parking row.
        assertEquals(emptyList<String>(), shown(open(SettingListActivity::class.java, 77, cameras, device("car2"))))
    }

    @Test
    fun enumSettingChecksTheCamerasValueAndAChosenRowSendsIt() {
        // The extras name the data point and give a serializable map of values to labels.
        val screen = open(CameraSettingCommonEnumActivity::class.java, 74, listOf(camera("enum1", true, "record_mode" to "2")),
            device("enum1").apply {
                putString("extra_dp_code", "record_mode")
                putSerializable("extra_dp_settings", hashMapOf("1" to "Events", "2" to "Always"))
            })

        // The check mark row follows the label of the camera's current value, 2 ("Always").
        assertEquals(listOf("Events", "Always", "\u2713"), shown(screen))
        tap(screen, "Events")
        // Tapping a label sends its map key, "1" for "Events", and the check mark moves under it.
        assertEquals("1", dp("enum1", "record_mode"))
        assertEquals(listOf("Events", "\u2713", "Always"), shown(screen))
    }

    @Test
    fun motionSensitivityChecksTheCamerasLevelAndAChosenLevelIsSent() {
        val screen = open(CameraMotionSensitivityActivity::class.java, 75,
            listOf(camera("motion1", true, "motion_sensitivity" to "0")), device("motion1"))

        // The camera's level "0" marks Low as checked.
        assertEquals(listOf("Low", "\u2713", "Medium", "High"), shown(screen))
        tap(screen, "High")
        // High sends "2"; Low is "0".
        assertEquals("2", dp("motion1", "motion_sensitivity"))
        assertEquals(listOf("Low", "Medium", "High", "\u2713"), shown(screen))
    }
}
