/*
 * Checks two small pieces of the group module: GuideUrlResultListener stores the group guide URL
 * from a config in the global secure preferences under group_guide_url, and HttpBridgeProvider
 * returns whatever IThingCubeHttpBridge is registered in ServiceLocator.
 */
package com.calverex.smart.group.activity

import com.calverex.sdk.api.IThingCubeHttpBridge
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.common.bean.ConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class GuideUrlResultListenerTest {

    @Test
    fun groupGuideUrlFromTheCloudIsKept() {
        // Only the bean's URL matters here; the other two arguments are not checked.
        GuideUrlResultListener().onSuccess(null, ConfigBean().apply { deviceGroupGuideUrl = "https://guide" }, "api")
        assertEquals("https://guide", ThingSecurityPreferenceGlobalUtil.getString("group_guide_url"))
    }

    @Test
    fun httpBridgeIsThePlugInTheHostInstalled() {
        val bridge = object : IThingCubeHttpBridge {}
        ServiceLocator.register(IThingCubeHttpBridge::class.java) { bridge }
        try {
            assertSame(bridge, HttpBridgeProvider())
        } finally {
            // The registration is global, so it is cleared even if the assertion fails.
            ServiceLocator.register(IThingCubeHttpBridge::class.java) { null }
        }
    }
}
