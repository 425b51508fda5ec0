/*
 * An anonymous SplitRuleContainer that overrides nothing shows the interface defaults. passOrigin
 * returns the very route it was given and canFinish allows finishing. Neither start-activity nor
 * new-intent interception claims the intent.
 */
package com.calverex.basic.split

import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.RouteBuilder

@RunWith(RobolectricTestRunner::class)
class SplitRuleContainerTest {

    @Test
    fun defaultHooksPassEverythingThrough() {
        val container = object : SplitRuleContainer {}
        // The route needs only an application context and a name. Its identity is what assertSame
        // compares.
        val route = RouteBuilder(org.robolectric.RuntimeEnvironment.getApplication(), "home")
        assertSame(route, container.passOrigin(route))
        assertTrue(container.canFinish())
        assertFalse(container.interceptStartActivity(Intent(), 0, null))
        assertFalse(container.interceptNewIntent(Intent(), 1))
    }
}
