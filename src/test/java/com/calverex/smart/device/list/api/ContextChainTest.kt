/*
 * Checks that a ContextChain reports the most recently added activity that is still alive and
 * falls back to the earlier one once the later is destroyed. It also checks that a chain attached
 * to ContextManager after an activity was attached still picks up that activity once it is set up.
 */
package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.ContextManager
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContextChainTest {

    @Test
    fun latestLiveActivityIsTheUiContext() {
        val chain = ContextChain()
        val a = Robolectric.buildActivity(FragmentActivity::class.java)
        // The activity is added before setup(), so the assertion below relies on the chain
        // following the activity through its later lifecycle.
        chain.addActivity(a.get())
        a.setup()
        val b = Robolectric.buildActivity(FragmentActivity::class.java)
        chain.addActivity(b.get())
        b.setup()
        assertSame(b.get(), chain.getActivity())
        b.pause().stop().destroy()
        // Once b is destroyed the chain falls back to a, which was never destroyed.
        assertSame(a.get(), chain.getActivity())
    }

    @Test
    fun chainAttachedLaterGetsTheCurrentActivity() {
        val a = Robolectric.buildActivity(FragmentActivity::class.java)
        ContextManager.attachActivity(a.get())
        val chain = ContextChain()
        // The chain is attached after the activity, so it can only learn of a through the earlier
        // attachActivity call on ContextManager.
        ContextManager.attachChain(chain)
        a.setup()
        assertSame(a.get(), chain.getActivity())
    }
}
