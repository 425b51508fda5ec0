/*
 * Robolectric test of what picking a device in the scan-device dialog starts. The helper fills an
 * adapter with two beans, shows the dialog, lays its list out by hand and clicks the first row.
 * The first pick closes the dialog and starts SearchDeviceListActivity with the whole list under
 * "scan_device_list"; that page is then built from the same intent. With the
 * "activator_complete_user_info" switch set and a route registered, a pick starts the routed
 * activity instead and finishes the host.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.search.result.ui.SearchDeviceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Router2
import unnamed.ScanDeviceAdapter

/** The scan-device sheet: a picked device goes on to the search result page, or first to the user's information. */
@RunWith(RobolectricTestRunner::class)
class ScanDeviceDialogTest {
    /**
     * Two beans with bindLevel 0 and 3; the assertions expect both, in this order, in the extra
     * and as addible on the result page.
     */
    private val devices = listOf("sd1" to 0, "sd2" to 3).map { (id, level) ->
        ThingActivatorScanDeviceBean().apply { uniqueId = id; name = id; bindLevel = level }
    }

    private fun pickFirst(activity: Activity): ScanDeviceDialog {
        val adapter = ScanDeviceAdapter(activity).apply { updateDevices(devices) }
        val dialog = ScanDeviceDialog(activity, adapter).apply { show(); refreshDeviceList() }
        val list = dialog.findViewById<RecyclerView>(R.id.discover_device_list)
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two steps getChildAt(0) would return null; width is fixed at 1080, height capped
        // at 1920.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Clicks the "sd1" row, yet the assertions below expect both devices to be passed on.
        list.getChildAt(0).performClick()
        return dialog
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun aPickOpensTheSearchResultOrTheUserInformationFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertFalse(pickFirst(activity).isShowing)
        val result = shadowOf(activity).nextStartedActivity
        assertEquals(SearchDeviceListActivity::class.java.name, result.component!!.className)
        // The extra holds the full adapter list, not just the clicked device.
        assertEquals(listOf("sd1", "sd2"), (result.getSerializableExtra("scan_device_list") as List<ThingActivatorScanDeviceBean>).map { it.uniqueId })
        // the page lists the devices it is handed as found
        val page = Robolectric.buildActivity(SearchDeviceListActivity::class.java, result).setup().get()
        assertEquals(listOf("sd1", "sd2"), page.getAllList().filter { it.isAddible }.map { it.uniqueId })

        val switches = RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
        // commit() writes at once, so the next pick already reads the switch as on.
        switches.edit().putBoolean("activator_complete_user_info", true).commit()
        try {
            // Routes "complete_user_information" to a known class so the started component can be
            // checked by name.
            Router2.register("complete_user_information", FragmentActivity::class.java)
            assertFalse(pickFirst(activity).isShowing)
            assertEquals(FragmentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertTrue(activity.isFinishing)
        } finally {
            // Runs in finally so the switch is cleared even when an assertion above fails.
            switches.edit().remove("activator_complete_user_info").commit()
        }
    }
}
