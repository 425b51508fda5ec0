package com.calverex.smart.group.activity

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.common.bean.ConfigBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideUrlResultListenerTest {

    @Test
    fun groupGuideUrlFromTheCloudIsKept() {
        GuideUrlResultListener().onSuccess(null, ConfigBean().apply { deviceGroupGuideUrl = "https://guide" }, "api")
        assertEquals("https://guide", ThingSecurityPreferenceGlobalUtil.getString("group_guide_url"))
    }
}
