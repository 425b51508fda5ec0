package com.calverex.smart.ipc.panelmore.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class CameraParkingModeActivityTest {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(devId: String): RecyclerView {
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "CameraParkingModeActivity").withExtras(
            android.os.Bundle().apply { putString("extra_camera_uuid", devId) }))
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(CameraParkingModeActivity::class.java, intent).setup().get()
        val list = screen.window.decorView.findViewById<ViewGroup>(android.R.id.content).let { root ->
            generateSequence(listOf<View>(root)) { level -> level.filterIsInstance<ViewGroup>()
                .flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }
                .flatten().filterIsInstance<RecyclerView>().first()
        }
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun rows(devId: String): List<String> = texts(list(devId))

    @Test
    fun parkingSelectRowFollowsTheCamerasDataPoint() {
        val parked = DeviceBean().apply { devId = "park1"; isOnline = true; dps = mutableMapOf("ipc_parking_select" to "1") }
        val plain = DeviceBean().apply { devId = "park2"; isOnline = true; dps = mutableMapOf("motion_switch" to true) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 71; deviceList = listOf(parked, plain) })

        assertTrue(rows("park1").contains("Parking mode"))
        assertEquals(emptyList<String>(), rows("park2"))

        list("park1").getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CameraParkingModeActivity::class.java.name, opened.component!!.className)
        assertEquals("park1", opened.getStringExtra("extra_camera_uuid"))
    }
}
