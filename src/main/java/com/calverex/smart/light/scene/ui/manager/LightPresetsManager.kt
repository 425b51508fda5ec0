/*
 * The light presets of the current home as the home page shows them: notifyPresetsChanged() tells
 * the page that they changed, so the home's device list is shown again.
 */
package com.calverex.smart.light.scene.ui.manager

import unnamed.HomeRefresher

object LightPresetsManager {
    @JvmStatic
    fun notifyPresetsChanged() = HomeRefresher.refresh()
}
