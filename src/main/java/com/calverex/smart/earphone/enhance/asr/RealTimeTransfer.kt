/*
 * Real-time transcription of recorded audio: set up once (init), then per device start a transfer
 * for a record, send its audio, stop it, and destroy everything.
 */
package com.calverex.smart.earphone.enhance.asr

import android.content.Context
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import java.nio.ByteBuffer

interface RealTimeTransfer {
    fun init(context: Context, customConfigInfo: CustomConfigInfo?) {
    }

    fun startTransfer(recordId: String, deviceId: String, requestId: String, offset: Int, onResult: (RealTimeTransferStatus) -> Unit)

    fun sendTransferData(recordId: String, dpId: Int, buffer: ByteBuffer)

    fun stopTransfer(recordId: String, deviceId: String, onResult: () -> Unit)

    fun destroy(reason: String?)
}
