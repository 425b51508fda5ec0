/*
 * Hears a hardware module (Wi-Fi, Bluetooth, Thread) that pairing needs change state.
 */
package com.calverex.smart.activator.ui.kit.listener

import unnamed.HardwareModuleState

interface HardwareModuleStateListener {
    fun onStateChanged(state: HardwareModuleState)
}
