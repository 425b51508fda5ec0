package com.calverex.smart.ipc.panelmore.activity

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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

    private fun list(screen: Activity): RecyclerView =
        views(screen.window.decorView).filterIsInstance<RecyclerView>().first().apply {
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }

    @Test
    fun settingsRowsFollowTheCameraAndASwitchSendsItsDataPoint() {
        val camera = DeviceBean().apply {
            devId = "set1"; isOnline = true
            dps = mutableMapOf("ipc_alarm_vehicle" to false, "motion_switch" to true, "ipc_preset_set" to "1")
        }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 73; deviceList = listOf(camera) })
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "SettingListActivity")
            .withExtras(Bundle().apply { putString("extra_camera_uuid", "set1") }))
        val screen = Robolectric.buildActivity(SettingListActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()

        val rows = views(list(screen))
        assertEquals(listOf("Vehicle detection", "Preset point"),
            rows.filterIsInstance<TextView>().filter { it !is Switch }.map { it.text.toString() })
        rows.filterIsInstance<Switch>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("set1").dps["ipc_alarm_vehicle"])
        assertEquals(true, views(list(screen)).filterIsInstance<Switch>().single().isChecked)
    }

    @Test
    fun enumSettingChecksTheCamerasValueAndAChosenRowSendsIt() {
        val camera = DeviceBean().apply { devId = "enum1"; isOnline = true; dps = mutableMapOf("record_mode" to "2") }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 74; deviceList = listOf(camera) })
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "CameraSettingCommonEnumActivity").withExtras(Bundle().apply {
            putString("extra_camera_uuid", "enum1"); putString("extra_dp_code", "record_mode")
            putSerializable("extra_dp_settings", hashMapOf("1" to "Events", "2" to "Always"))
        }))
        val screen = Robolectric.buildActivity(CameraSettingCommonEnumActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        fun shown() = views(list(screen)).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

        assertEquals(listOf("Events", "Always", "\u2713"), shown())
        views(list(screen)).first { it is TextView && it.text == "Events" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("1", ThingHomeSdk.getDataInstance().getDeviceBean("enum1").dps["record_mode"])
        assertEquals(listOf("Events", "\u2713", "Always"), shown())
    }

    @Test
    fun motionSensitivityChecksTheCamerasLevelAndAChosenLevelIsSent() {
        val camera = DeviceBean().apply { devId = "motion1"; isOnline = true; dps = mutableMapOf("motion_sensitivity" to "0") }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 75; deviceList = listOf(camera) })
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "CameraMotionSensitivityActivity")
            .withExtras(Bundle().apply { putString("extra_camera_uuid", "motion1") }))
        val screen = Robolectric.buildActivity(CameraMotionSensitivityActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        fun shown() = views(list(screen)).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

        assertEquals(listOf("Low", "\u2713", "Medium", "High"), shown())
        views(list(screen)).first { it is TextView && it.text == "High" }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("2", ThingHomeSdk.getDataInstance().getDeviceBean("motion1").dps["motion_sensitivity"])
        assertEquals(listOf("Low", "Medium", "High", "\u2713"), shown())
    }
}
