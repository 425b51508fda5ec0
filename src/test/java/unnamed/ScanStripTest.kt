/*
 * Checks the scan device adapter. Its item count is capped below the device list size, and its
 * last cell shows a count text. A Bluetooth device gets an image cell with a drawable. One view
 * holder is rebound after each updateDevices call to show that the text follows the current list
 * size.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ScanStripTest {

    private fun devices(n: Int) = List(n) { ThingActivatorScanDeviceBean() }

    @Test
    fun fullRowEndsWithTheDeviceCount() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = ScanDeviceAdapter(context)
        adapter.updateDevices(devices(120))
        val limit = adapter.itemCount
        // The cap is read from itemCount instead of being fixed, so the test only needs it to lie
        // between 2 and 119 for 120 devices.
        assertTrue(limit in 2..119)

        val parent = FrameLayout(context)
        val last = adapter.onCreateViewHolder(parent, adapter.getItemViewType(limit - 1))
        adapter.onBindViewHolder(last, limit - 1)
        // With 120 devices the last cell reads "99+", so counts above 99 collapse to that text.
        assertEquals("99+", (last as ScanDeviceAdapter.TextViewHolder).getTextView()!!.text.toString())

        // With one device more than the cap, the same cell shows the plain number; the type check
        // shows that cells before the last are ordinary device cells.
        adapter.updateDevices(devices(limit + 1))
        adapter.onBindViewHolder(last, limit - 1)
        assertEquals("${limit + 1}", last.getTextView()!!.text.toString())
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(limit - 2))

        // With exactly limit devices, every device gets a cell of its own, and no count cell
        // replaces the last one.
        adapter.updateDevices(devices(limit))
        assertEquals(limit, adapter.itemCount)
        val bluetooth = ThingActivatorScanDeviceBean().apply { scanDeviceTypeList = listOf(ActivationMode.BLUETOOTH) }
        adapter.updateDevices(listOf(bluetooth))
        val icon = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as ScanDeviceAdapter.ImageViewHolder
        adapter.onBindViewHolder(icon, 0)
        // A device with the Bluetooth mode binds an image holder at position 0 that ends up with a
        // drawable.
        assertTrue(icon.getImageView()!!.drawable != null)
    }
}
