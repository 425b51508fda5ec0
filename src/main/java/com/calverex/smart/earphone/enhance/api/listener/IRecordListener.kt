/*
 * Hears a recording session: onTransferStatus, a real-time transcription status; onError, an
 * error; onAmplitude, a waveform level (type 0 for the main input); onRecordStatusChanged, the new
 * record status after a state change.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean

interface IRecordListener {
    fun onTransferStatus(status: RealTimeTransferStatus)

    fun onError(devId: String, errorCode: Int, errorMsg: String)

    fun onAmplitude(devId: String, type: Int, amplitude: Float)

    fun onRecordStatusChanged(devId: String, statusBean: RecordStatusBean)
}
