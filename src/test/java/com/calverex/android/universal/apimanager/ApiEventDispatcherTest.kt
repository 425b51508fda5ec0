/*
 * Checks ApiEventDispatcher's forwarding for an observed callback. A TUNIEvent sent on the channel
 * named by the callback's hash is expected to be re-sent on "<hash>_<event name>", carrying only
 * its payload. Nothing more is forwarded after unobserve.
 */
package com.calverex.android.universal.apimanager

import android.os.Looper
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.TUNIEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ActivationCallback

@RunWith(RobolectricTestRunner::class)
class ApiEventDispatcherTest {
    /**
     * The fixed hash of 12345 makes the derived channel names known in advance. equals treats
     * every Callback as equal, which matches that hash.
     */
    class Callback : ActivationCallback {
        override fun hashCode() = 12345
        override fun equals(other: Any?) = other is Callback
    }

    @Test
    fun eventsOnTheCallbackChannelAreResentUnderTheirNameUntilUnobserved() {
        val cb = Callback()
        val seen = mutableListOf<Any?>()
        ThingLiveBus.with("12345_connect").observeForever { seen += it }
        // observed from a worker thread: registration must still reach the main thread
        Thread { ApiEventDispatcher.getInstance().observe(cb) }.apply { start(); join() }
        // Runs the main-thread work queued by observe, so forwarding is in place before the send
        // below.
        shadowOf(Looper.getMainLooper()).idle()
        ThingLiveBus.with("12345", TUNIEvent::class.java).send(TUNIEvent("connect", "X"))
        // The "connect" event with payload "X" arrives on "12345_connect" as just "X".
        assertEquals(listOf<Any?>("X"), seen)

        ApiEventDispatcher.getInstance().unobserve(cb)
        ThingLiveBus.with("12345", TUNIEvent::class.java).send(TUNIEvent("connect", "Y"))
        // After unobserve the "Y" event is not forwarded, so the list still holds only "X".
        assertEquals(listOf<Any?>("X"), seen)
    }
}
