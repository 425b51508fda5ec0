package com.calverex.smart.activator.search.result.ui

import android.content.Intent
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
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

    @Test
    fun aWifiDeviceWaitsForTheWifiInputThenActivatesAndKeepsThePassword() {
        FakeCloud(mapOf("activator.device.active" to mapOf("devId" to "d3"))).use { cloud ->
            val activity = open()
            ViewModelProvider(activity)[ActivatorModel::class.java].onDeviceFound(found("u3", ActiveMode.EZ))
            activity.presenter.startActiveDevice(activity.t2().single())
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertEquals(0, synchronized(cloud.calls) { cloud.calls.size })

            dialog.findViewById<EditText>(R.id.activator_wifi_ssid).setText("Home")
            dialog.findViewById<EditText>(R.id.activator_wifi_password).setText("pw1")
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            FakeCloud.await { activity.v0().isNotEmpty() }

            assertEquals("d3", activity.a1().single().successDevId)
            assertEquals("pw1", ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + "Home"))
        }
    }

    @Test
    fun cancellingOneDeviceOfASharedSessionAsksThenStopsThemAll() {
        val activity = open()
        val model = ViewModelProvider(activity)[ActivatorModel::class.java]
        model.onDeviceFound(found("u4", ActiveMode.LIGHTNING))
        model.onDeviceFound(found("u5", ActiveMode.LIGHTNING))
        activity.Z1(activity.a1())
        val list = activity.findViewById<RecyclerView>(R.id.activator_search_list)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionText).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(activity.a1().all { it.isActiving })

        shadowOf(Looper.getMainLooper()).idle()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(activity.a1().all { !it.isActiving && it.deviceState == DeviceState.DEVICE_ADD_STATE })
        assertFalse(dialog.isShowing)
    }
}
