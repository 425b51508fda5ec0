/* Streams a record's audio to the ASR cloud once set up; stopped per task or closed at once. */
package com.calverex.smart.earphone.enhance.asr

import android.content.Context
import java.nio.ByteBuffer

interface AudioTransfer {
    fun init(context: Context, customConfigInfo: CustomConfigInfo?)

    fun isStarted(): Boolean

    fun sendTransferData(recordId: String, dpId: Int, buffer: ByteBuffer)

    fun stopTransfer(asrId: String)

    fun forceClose()
}
