/*
 * The ASR segments of the records (one per recognition request): where each begins in the audio,
 * how long it is, its status, and its recognized text and translation once they come. Kept for the
 * process's lifetime.
 */
package unnamed

import android.content.Context
import com.calverex.smart.sdk.api.IResultCallback
import java.util.concurrent.ConcurrentHashMap

class AsrRecordRepository private constructor() {

    class Segment(
        val deviceId: String,
        val recordId: String,
        val requestId: String,
        val beginOffset: Int,
        val audioLength: Int,
        var status: Int,
    ) {
        var text: String? = null
        var translate: String? = null
        var offset: Int = 0
    }

    private val segments = ConcurrentHashMap<String, Segment>()

    fun saveSegment(
        deviceId: String,
        recordId: String,
        requestId: String,
        beginOffset: Int,
        audioLength: Int,
        status: Int,
        callback: IResultCallback?,
    ) {
        segments[requestId] = Segment(deviceId, recordId, requestId, beginOffset, audioLength, status)
        callback?.onSuccess()
    }

    fun updateSegment(requestId: String, offset: Int, text: String?, translate: String?, callback: IResultCallback?) {
        val segment = segments[requestId]
        if (segment == null) {
            callback?.onError("404", "no segment $requestId")
            return
        }
        segment.offset = offset
        segment.text = text
        segment.translate = translate
        callback?.onSuccess()
    }

    companion object {
        private val instance = AsrRecordRepository()

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): AsrRecordRepository = instance
    }
}
