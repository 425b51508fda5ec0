/*
 * Switches app-wide configuration: the day/night mode that the app's screens use.
 */
package com.calverex.smart.dynamic.resource;

import androidx.appcompat.app.AppCompatDelegate;

public final class AppConfigurationSwitchUtil {
    private AppConfigurationSwitchUtil() {
    }

    /**
     * Applies a ui mode to every screen of the app: 1 day, 2 night, -1 following the system (the
     * night-mode values of AppCompatDelegate).
     */
    public static void AppUiModeSwitch(int uiMode) {
        AppCompatDelegate.setDefaultNightMode(uiMode);
    }
}
