package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.activator.core.kit.bean.GuideListItemBean
import com.calverex.smart.activator.device.guide.ui.fragment.AssistGuideStepFragment
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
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
}
