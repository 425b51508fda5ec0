/*
 * Runs six independent tests on device list adapters, step pagers, a scan row and a property
 * store, each on its own fresh FragmentActivity or with no activity at all. The adapters are
 * driven by hand: holders come from onCreateViewHolder on a plain FrameLayout parent, are bound to
 * a chosen position and are then tapped. The pager tests read the arguments of the fragment
 * created for position 1. The last test checks that DeviceListPropertyStore exposes its overrides
 * as named getters in primary and secondary maps, and that an added getter is stored as the same
 * function object.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.device.guide.ui.fragment.AssistGuideStepFragment
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.DeviceCardHint
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.ui.IDeviceUIItemView
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Device lists and step pagers. */
@RunWith(RobolectricTestRunner::class)
class DeviceListsTest {

    @Test
    fun deviceActionRowsForwardTaps() {
        val clicked = mutableListOf<DeviceActionDetailBean>()
        // The lambda receives the tapped bean.
        val adapter = DeviceActionAdapter { clicked.add(it) }
        val beans = listOf(DeviceActionDetailBean(1, "On"), DeviceActionDetailBean(2, "Off"))
        adapter.submitList(beans)
        assertEquals(2, adapter.itemCount)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
        // Binding position 1 shows the second bean, Off.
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
        // Built with host, 2 and 3; the page for position 1 must carry index 1 and config_mode 2.
        val args = DeviceResetStepAdapter(host, 2, 3).createFragment(1).requireArguments()
        assertEquals(1 to 2, args.getInt("index") to args.getInt("config_mode"))
        val step = GuideListItemBean()
        val page = GuideStepPagerAdapter(activity, listOf(GuideListItemBean(), step)).createFragment(1)
        // An identity check: the page's argument must be the same step object that was passed in.
        assertTrue(page.requireArguments().getSerializable(AssistGuideStepFragment.KEY_GUIDE_ITEM) === step)
    }

    @Test
    fun devicePickerListsShowNamesFooterAndTaps() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picked = mutableListOf<DeviceBean>()
        // The second device has no name.
        val devices = listOf(DeviceBean().apply { name = "Lamp" }, DeviceBean())
        val list = DeviceListAdapter(activity, devices) { picked.add(it) }
        list.addFootView(TextView(activity))
        // Two devices plus one footer give an itemCount of 3.
        assertEquals(3, list.itemCount)
        // The view type comes from position 1, so a device row holder is created.
        val row = list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(1))
        list.onBindViewHolder(row, 1)
        // The device without a name shows Device Name.
        assertEquals("Device Name", (row as DeviceViewHolder2).tvName.text.toString())
        row.itemView.performClick()
        assertTrue(picked.single() === devices[1])
        // Position 2 comes after the devices, so its view type creates the footer holder.
        assertTrue(list.onCreateViewHolder(FrameLayout(activity), list.getItemViewType(2)) is FootViewHolder)

        val chosen = mutableListOf<DeviceItemUIBean>()
        // The second lambda parameter is not used.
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
        // An empty name falls back to New Device, just as a missing one would.
        DeviceScanViewHolder(row).bind(ThingActivatorScanDeviceBean().apply { name = "" })
        assertEquals("New Device", row.findViewById<TextView>(ScanIds.name).text.toString())
    }

    @Test
    fun deviceGridDimsUnselectedCardsInEditMode() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val filled = mutableListOf<DeviceItemUIBean>()
        val card = object : IDeviceUIItemView {
            override val layout = com.calverex.smart.R.layout.item_device_function
            override fun viewInflated(view: android.view.View) {}
            override fun supportAnimation() = true
            override fun setData(itemView: android.view.View, data: DeviceItemUIBean) { filled.add(data) }
        }
        val adapter = DeviceItemAdapter(activity, card)
        // Only card a is selected.
        val items = listOf(DeviceItemUIBean(id = "a").apply { isSelect = true }, DeviceItemUIBean(id = "b"))
        adapter.submitList(items)
        // Sets edit mode before binding, which is when selection affects how a card looks.
        adapter.normalMode = false
        val alphas = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(FrameLayout(activity), 0).also { adapter.onBindViewHolder(it, position) }.itemView.alpha
        }
        // The selected card a keeps full alpha 1.0, while the unselected card b is dimmed to 0.2.
        assertEquals(listOf(1.0f, 0.2f), alphas)
        // setData is called for every bound item, in position order.
        assertEquals(items, filled)
    }

    @Test
    fun devicePropertyGettersAskTheStore() {
        val store = object : DeviceListPropertyStore<String>() {
            // The id is the item, then #, then the index, so dev with 5 gives dev#5.
            override fun getId(item: String, index: Long) = "$item#$index"
            override fun getName(item: String, index: Long) = item
            override fun getIcon(item: String, index: Long): String? = null
            override fun getNodeId(item: String, index: Long): String? = null
            override fun getRoom(item: String, index: Long): com.calverex.smart.device.list.api.bean.RoomUIBean? = null
            override fun isDeviceOnline(item: String, index: Long) = true
            override fun isFirmwareUpdated(item: String, index: Long) = false
            override fun getShareName(item: String, index: Long): String? = null
            // The all sort id is the index as an Int, so index 7 gives 7.
            override fun getAllSortId(item: String, index: Long) = index.toInt()
            override fun getRoomSortId(item: String, index: Long) = 0
            override fun getBleXDeviceStatus(item: String, index: Long): Int? = null
            override fun getBleOnlineStatus(item: String, index: Long): BleOnlineStatus? = null
            override fun isLocalDevice(item: String, index: Long) = false
            override fun getHint(item: String, index: Long): DeviceCardHint? = null
            override fun getDpName(item: String, index: Long): MutableMap<String?, String?>? = null
            override fun needQueryDpStatus(item: String, index: Long) = true
        }
        // _id_ is held in the primary getters map.
        assertEquals("dev#5", store.primaryGetters()["_id_"]!!.invoke("dev", 5L))
        // _all_sort_id_ is held in the secondary getters map.
        assertEquals(7, store.secondaryGetters()["_all_sort_id_"]!!.invoke("dev", 7L))
        assertEquals("dev", store.primaryGetters()["_name_"]!!.invoke("dev", 1L))
        assertEquals(true, store.primaryGetters()["_need_query_dp_status_"]!!.invoke("dev", 0L))
        // There is no _online_ entry in the secondary map, even though isDeviceOnline is
        // overridden.
        assertEquals(null, store.secondaryGetters()["_online_"])
        // There is no _room_belong_ key in the primary map either.
        assertEquals(false, store.primaryGetters().containsKey("_room_belong_"))
        val extra: (String, Long) -> Any? = { item, _ -> item.length }
        store.addPropertyGetter("_len_", extra)
        // addPropertyGetter stores the getter under its key in the primary map as the very same
        // function object.
        assertTrue(store.primaryGetters()["_len_"] === extra)
    }
}
