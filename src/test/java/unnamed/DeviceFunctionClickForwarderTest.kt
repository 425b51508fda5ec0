/*
 * Creates a DeviceFunctionAdapter inside an Observable.create block so that a
 * DeviceFunctionClickForwarder can hold that block's emitter, then binds and taps every row once.
 * The inputs are item id dev-d1, a boolean point with id 1 and a non-boolean point with id 4. The
 * test observer must receive only the boolean point. The activity's next started intent must carry
 * device id d1, without the dev- prefix, and point id 4.
 */
package unnamed

import android.app.Activity
import android.widget.FrameLayout
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Device function shortcuts: a tap on a boolean point's row goes to the emitter, any other opens its function page. */
@RunWith(RobolectricTestRunner::class)
class DeviceFunctionClickForwarderTest {

    @Test
    fun boolPointIsEmittedOtherPointOpensFunctionPage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Registers an Activity class under FUNCTION_ROUTE so that opening the function page
        // starts an intent the shadow activity can capture.
        Router2.register(DeviceCardHelper.FUNCTION_ROUTE, Activity::class.java)
        // Only getActivity is used by this test; the other callbacks do nothing.
        val controller = object : IDeviceListController {
            override fun getActivity(): Activity = activity
            override fun onAddDeviceClick() {}
            override fun onItemLongPressed(item: Any?) {}
            override fun switchHome(list: Any?, homeData: Any?, reloadCache: Boolean, reloadCloud: Boolean) {}
        }
        val item = HomeItemUIBean().apply { id = "dev-d1" }
        val bool = HomeDeviceFunctionDataBean().apply { id = "1"; isBoolDp = true }
        val mode = HomeDeviceFunctionDataBean().apply { id = "4" }
        // The create block runs synchronously when test() subscribes, so every click and emission
        // has already happened by the time the asserts run.
        val emitted = Observable.create<HomeDeviceFunctionDataBean> { emitter ->
            val adapter = DeviceFunctionAdapter(activity)
            adapter.setClickListener(DeviceFunctionClickForwarder(emitter, DeviceCardHelper(), item, controller))
            adapter.updateData(listOf(bool, mode))
            val parent = FrameLayout(activity)
            // itemCount is 2 after updateData, and each row gets its own holder.
            for (position in 0 until adapter.itemCount) {
                val holder = adapter.createItemViewHolder(parent, 0)
                adapter.bindItem(holder, position)
                // Rows are clicked in order: the boolean point first, then the mode point.
                holder.itemView.performClick()
            }
        }.test()

        // Only the boolean point was emitted; the mode point's tap started an activity instead.
        emitted.assertValues(bool)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("d1", started.getStringExtra(DeviceCardHelper.EXTRA_DEV_ID))
        assertEquals("4", started.getStringExtra(DeviceCardHelper.EXTRA_DP_ID))
    }
}
