/*
 * Checks the infrared sub-device display service found through serviceOf. After
 * updateSubDevDisplay for a home id and gateway id, only that exact pair reports as displayed, and
 * a registered listener hears one change carrying true.
 */
package com.calverex.smart.device_detail

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InfraredSubDevDisplayServiceTest {

    @Test
    fun subDeviceShowsInTheFormItWasLastPutIn() {
        val service = serviceOf<IPluginInfraredSubDevDisplayService>()!!
        val changes = ArrayList<Boolean?>()
        service.addDisplaySettingsListener(object : OnInfraredSubDevDisplaySettingsListener {
            // Only the shown flag is recorded; removals are ignored because nothing is removed
            // here.
            override fun onDisplaySettingsChanged(homeId: Long?, gwId: String?, shown: Boolean?) { changes.add(shown) }
            override fun onDisplaySettingsRemoved(homeId: Long?, gwId: String?) {}
        })
        service.updateSubDevDisplay(5L, "c")
        assertTrue(service.isSubDevDisplayed(5L, "c"))
        // A different gateway in the same home, or the same gateway in another home, stays hidden,
        // so the key is the pair.
        assertFalse(service.isSubDevDisplayed(5L, "d"))
        assertFalse(service.isSubDevDisplayed(6L, "c"))
        // One update produces exactly one change notification.
        assertEquals(listOf<Boolean?>(true), changes)
    }
}
