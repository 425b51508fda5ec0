/*
 * Looks up the bridge service through the service locator by its class name and checks that it
 * returns null when asked for a mini app's bridge.
 */
package com.zenlanex.smart.gzlminiapp.miniapp_rnbridge

import com.zenlanex.smart.gzlminiapp.core.api.bridge.AbsRNBridgeService
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class RNBridgeProviderTest {

    @Test
    fun registeredProviderLendsNoBridge() {
        @Suppress("UNCHECKED_CAST")
        val service = ServiceLocator.getService(AbsRNBridgeService::class.java.name) as AbsRNBridgeService<Any, Any>
        assertNull(service.getRNBridge(MiniApp("a1", null), null))
    }
}
