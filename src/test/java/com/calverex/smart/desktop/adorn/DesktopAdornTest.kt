/*
 * Checks that DesktopAdorn has no config before init and that, after init with the application and
 * a config, currentConfig returns that same instance rather than an equal one.
 */
package com.calverex.smart.desktop.adorn

import com.calverex.smart.desktop.adorn.config.AdornConfig
import com.calverex.smart.desktop.adorn.config.PetSpec
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DesktopAdornTest {

    @Test
    fun theConfigGivenAtInitIsTheCurrentOne() {
        assertNull(DesktopAdorn.currentConfig())
        val config = AdornConfig(defaultPet = PetSpec(listOf("f.png")))
        DesktopAdorn.init(RuntimeEnvironment.getApplication(), config)
        assertSame(config, DesktopAdorn.currentConfig())
    }
}
