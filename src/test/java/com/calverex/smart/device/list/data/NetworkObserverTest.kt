/*
 * Verifies that NetworkObserver, added as a lifecycle observer on a live activity, forwards a
 * restore event to its IMinorDataEventHandler when the network goes from lost to back. It also
 * checks that nothing is forwarded after the activity is destroyed. Network changes travel as
 * NetWorkStatusEventModel posts on the SDK event bus.
 */
package com.calverex.smart.device.list.data

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.sdk.ThingSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkObserverTest {

    @Test
    fun networkComingBackWhileAliveTriggersTheRestoreEvent() {
        val events = ArrayList<Int>()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().lifecycle.addObserver(NetworkObserver(object : IMinorDataEventHandler {
            override fun onEvent(event: Int) {
                events.add(event)
            }
        }))
        // Going offline first gives the following true post a transition to report; the offline
        // post itself records nothing.
        ThingSdk.getEventBus().post(NetWorkStatusEventModel(false))
        ThingSdk.getEventBus().post(NetWorkStatusEventModel(true))
        // After destroy the observer should no longer react, so the third post adds no second
        // event.
        controller.pause().stop().destroy()
        ThingSdk.getEventBus().post(NetWorkStatusEventModel(true))
        // Exactly one event, code 1, comes from the single restore seen while the activity lived.
        assertEquals(listOf(1), events)
    }
}
