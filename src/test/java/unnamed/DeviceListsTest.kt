package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.guide.ui.fragment.AssistGuideStepFragment
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Part F's device lists and step pagers. */
@RunWith(RobolectricTestRunner::class)
class DeviceListsTest {

    @Test
    fun deviceActionRowsForwardTaps() {
        val clicked = mutableListOf<DeviceActionDetailBean>()
        val adapter = DeviceActionAdapter { clicked.add(it) }
        val beans = listOf(DeviceActionDetailBean(1, "On"), DeviceActionDetailBean(2, "Off"))
        adapter.submitList(beans)
        assertEquals(2, adapter.itemCount)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("Off", holder.itemView.findViewById<TextView>(com.calverex.smart.R.id.device_action_name)!!.text)
        holder.itemView.performClick()
        assertEquals(listOf(beans[1]), clicked)
    }

    @Test
    fun stepPagersHandPositionAndModeToPages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "h").commitNow()
        val args = DeviceResetStepAdapter(host, 2, 3).createFragment(1).requireArguments()
        assertEquals(1 to 2, args.getInt("index") to args.getInt("config_mode"))
        val step = GuideListItemBean()
        val page = GuideStepPagerAdapter(activity, listOf(GuideListItemBean(), step)).createFragment(1)
        assertTrue(page.requireArguments().getSerializable(AssistGuideStepFragment.KEY_GUIDE_ITEM) === step)
    }

    @Test
    fun devicePickerListsShowNamesFooterAndTaps() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<DeviceBean>()
        val devices = listOf(DeviceBean().apply { name = "Lamp" }, DeviceBean())
        val list = DeviceListAdapter(activity, devices) { picked.add(it) }
        list.addFootView(TextView(activity))
        assertEquals(3, list.itemCount)
        val row = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(1))
        list.onBindViewHolder(row, 1)
        assertEquals("Device Name", (row as DeviceViewHolder2).tvName.text.toString())
        row.itemView.performClick()
        assertTrue(picked.single() === devices[1])
        assertTrue(list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(2)) is FootViewHolder)

        val chosen = mutableListOf<DeviceItemUIBean>()
        val choose = DeviceChooseAdapter(activity) { item, _ -> chosen.add(item) }
        val items = listOf(DeviceItemUIBean(id = "1", name = "A"), DeviceItemUIBean(id = "2", name = "B"))
        choose.update(items)
        assertEquals(2, choose.itemCount)
        val holder = choose.onCreateViewHolder(FrameLayout(activity), 0)
        choose.onBindViewHolder(holder, 1)
        assertEquals("B", holder.itemView.findViewById<TextView>(com.calverex.smart.home.adv.R.id.tvDevName).text.toString())
        holder.itemView.performClick()
        assertEquals(listOf(items[1]), chosen)
    }

    @Test
    fun scannedDeviceWithoutNameShowsNewDevice() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val row = android.widget.LinearLayout(activity)
        row.addView(android.widget.ImageView(activity).apply { id = ScanIds.icon })
        row.addView(TextView(activity).apply { id = ScanIds.name })
        DeviceScanViewHolder(row).bind(ThingActivatorScanDeviceBean().apply { name = "" })
        assertEquals("New Device", row.findViewById<TextView>(ScanIds.name).text.toString())
    }
}
