/*
 * Relays each emitted cache state to ApConnectionManager.onApStateChanged, together with the
 * manager, device id, channel and callback fixed at construction.
 */
package com.calverex.smart.earphone.enhance.note.transfer.ap

import kotlinx.coroutines.flow.FlowCollector
import unnamed.DeviceCache

internal class ApStateCollector(
    private val manager: ApConnectionManager,
    private val devId: String,
    private val channel: Int,
    private val callback: ApConnectionManager.ApConnectionCallback,
) : FlowCollector<DeviceCache.State> {
    override suspend fun emit(value: DeviceCache.State) {
        ApConnectionManager.onApStateChanged(manager, devId, channel, value, callback)
    }
}
