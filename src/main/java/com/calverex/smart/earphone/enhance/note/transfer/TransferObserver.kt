/*
 * Callbacks for listeners of a device file transfer, keyed by device id and usually channel:
 * start, progress, errors, session success, strategy and state changes.
 */
package com.calverex.smart.earphone.enhance.note.transfer

import unnamed.SwitchStrategy

interface TransferObserver {
    fun onTransferStarted(devId: String)
    fun onProgressUpdated(devId: String, channel: Int, errorCode: Int? = null)
    fun onTransferError(devId: String, code: String, msg: String)
    fun onSuccess(sessionId: Long)
    fun onStrategyReceived(devId: String, channel: Int, strategy: SwitchStrategy)
    fun onStateChanged(devId: String, channel: Int, state: Int)
}
