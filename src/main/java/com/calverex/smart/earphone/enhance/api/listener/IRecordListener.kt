/*
 * Hears a recording session: a, a real-time transcription status; b, an error; c, a waveform level
 * (type 0 for the main input); d, the new record status after a state change.
 */
package com.calverex.smart.earphone.enhance.api.listener

import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean

interface IRecordListener {
    fun a(status: RealTimeTransferStatus)

    fun b(devId: String, errorCode: Int, errorMsg: String)

    fun c(devId: String, type: Int, amplitude: Float)

    fun d(devId: String, statusBean: RecordStatusBean)
}
