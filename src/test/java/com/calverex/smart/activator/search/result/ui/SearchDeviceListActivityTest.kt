package com.calverex.smart.activator.search.result.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ActivatorModel
import unnamed.ActiveMode
import unnamed.DeviceState
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class SearchDeviceListActivityTest {

    private fun found(uuid: String, vararg modes: ActiveMode) = ThingActivatorScanDeviceBean().apply {
        uniqueId = uuid
        this.uuid = uuid
        name = "Lamp $uuid"
        supprotActivatorTypeList = modes.toList()
    }

    private fun open(): SearchDeviceListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchDeviceListActivity::class.java).putExtra("token", "tk1")
        return Robolectric.buildActivity(SearchDeviceListActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun foundDevicesAddedAllAreActivatedThroughTheCloudAndTheFailedOneShowsItsError() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d1", "name" to "Desk lamp"))).use { cloud ->
            val activity = open()
            val model = ViewModelProvider(activity)[ActivatorModel::class.java]
            model.onDeviceFound(found("u1", ActiveMode.SINGLE_BLE))
            assertEquals(listOf("u1"), activity.t2().map { it.uniqueId })

            activity.findViewById<View>(R.id.activator_search_add_all).performClick()
            FakeCloud.await { activity.v0().isNotEmpty() }

            val row = activity.a1().single()
            assertEquals("d1", row.successDevId)
            assertEquals("Desk lamp", row.deviceName)
            assertEquals(DeviceState.DEVICE_SUCCESS_STATE, row.deviceState)
            val call = synchronized(cloud.calls) { cloud.calls.single() }.getJSONObject("postData")
            assertEquals("tk1", call.getString("token"))
            assertEquals("SINGLE_BLE", call.getString("mode"))
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.activator_search_done).visibility)
        }
        FakeCloud(emptyMap()).use {
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u2", ActiveMode.SINGLE_BLE))
            activity.presenter.startActiveDevice(activity.t2().single())
            FakeCloud.await { activity.a1().single().isFailure }

            val row = activity.a1().single()
            assertNull(row.successDevId)
            assertEquals(activity.getString(R.string.activator_failure_default), row.errorMsg)
            assertFalse(activity.isFinishing)
        }
    }
}
