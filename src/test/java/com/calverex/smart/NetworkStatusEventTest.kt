/*
 * Checks that the app's connectivity callbacks turn a lost and then regained network into two
 * NetWorkStatusEventModel events on the SDK's event bus, in that order.
 */
package com.calverex.smart

import android.net.ConnectivityManager
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.sdk.ThingSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class NetworkStatusEventTest {
    class Listener {
        val seen = ArrayList<Boolean>()

        /**
         * Records each event's isAvailable value in the order the events arrive.
         */
        fun onEvent(event: NetWorkStatusEventModel) {
            seen += event.isAvailable
        }
    }

    @Test
    fun theNetworkGoingAndComingBackReachesTheSdksEventBus() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val listener = Listener()
        ThingSdk.getEventBus().register(listener)
        try {
            val network = ShadowNetwork.newInstance(1)
            // Calls every callback registered with the shadow ConnectivityManager, so the test
            // does not depend on which component registered it.
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
            shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        } finally {
            // Unregistering in finally keeps a failure from leaving this listener on the shared
            // bus.
            ThingSdk.getEventBus().unregister(listener)
        }
        // Expects exactly one event per callback: false for onLost, then true for onAvailable.
        assertEquals(listOf(false, true), listener.seen)
    }
}
