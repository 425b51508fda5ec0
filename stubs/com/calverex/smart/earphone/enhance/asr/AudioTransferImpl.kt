/*
 * Stand-in for the SDK's audio streaming to the ASR cloud (the real one encodes and uploads the
 * recorded audio): it counts the bytes it is handed per record once set up, and sends nothing.
 */
package com.calverex.smart.earphone.enhance.asr

import android.content.Context
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

class AudioTransferImpl : AudioTransfer {
    private var started = false
    val sentBytes = ConcurrentHashMap<String, Long>()

    override fun init(context: Context, customConfigInfo: CustomConfigInfo?) {
        started = true
    }

    override fun isStarted(): Boolean = started

    override fun sendTransferData(recordId: String, dpId: Int, buffer: ByteBuffer) {
        sentBytes.merge(recordId, buffer.remaining().toLong(), Long::plus)
    }

    override fun stopTransfer(asrId: String) {
        sentBytes.remove(asrId)
    }

    override fun forceClose() {
        started = false
    }
}
