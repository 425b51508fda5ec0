/*
 * Checks that a ui_mode_change event sent through AppEventRouter sets the default night mode of
 * AppCompatDelegate from the bundle's ui_mode value, and that an event with another name leaves it
 * unchanged.
 */
package com.calverex.smart.dynamic.string.service

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppEventRouter

@RunWith(RobolectricTestRunner::class)
class DynamicEventAppTest {

    @Test
    fun uiModeChangeEventSwitchesTheAppsNightMode() {
        try {
            // For ui_mode 2 the assertion below expects MODE_NIGHT_YES.
            AppEventRouter.sendEvent("ui_mode_change", Bundle().apply { putInt("ui_mode", 2) })
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            AppEventRouter.sendEvent("other", Bundle().apply { putInt("ui_mode", 1) })
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        } finally {
            // Night mode is process-wide static state, so it is reset to follow the system for
            // later tests even if an assertion fails.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
