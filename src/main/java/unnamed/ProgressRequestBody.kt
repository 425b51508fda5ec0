/*
 * Wraps another request body so that writing it reports upload progress: writeTo sends the wrapped
 * body's bytes through a counting ForwardingSink, which calls the progress callback with bytes
 * written divided by contentLength. Each writeTo builds its own buffered sink around a new counter
 * over the sink it is given (OkHttp writes the body again when it retries on a new connection),
 * while contentType and contentLength come straight from the wrapped body.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import okio.Sink

/**
 * 对请求体进行包装输出，对获取写入的流量进行计数
 *
 * @param requestBody 要包装的请求体
 * @param progress 进度回调，float值（0~1）
 */
class ProgressRequestBody (
    private val requestBody: RequestBody?,
    private val progress: (Float) -> Unit
) : RequestBody() {

    override fun contentType(): MediaType? {
        return requestBody?.contentType()
    }

    /**
     * 实现输出
     */
    override fun writeTo(sink: BufferedSink) {
        // The counting sink sits under this buffer, so bytes are counted when the buffer hands
        // them down, not when the wrapped body writes them.
        val bufferedSink = countingSink(sink).buffer()
        requestBody!!.writeTo(bufferedSink)
        // Flushing pushes the bytes still held in the buffer down to the counting sink, so the
        // last chunk is written and reported.
        bufferedSink.flush()
    }

    /**
     * 输出数据量计数
     */
    private fun countingSink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            private var bytesWritten = 0L
            /**
             * Read once, when the counting sink is built; if it is 0 or -1, the check below never
             * passes and no progress is reported.
             */
            private val totalLength = contentLength()

            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                // With a length of 1000, writes of 500 and 500 report 0.5 then 1.0, and any later
                // write reports nothing.
                if (bytesWritten < totalLength) {
                    bytesWritten += byteCount
                    val fraction = (bytesWritten / totalLength.toFloat())
                    L.i("UploadHelper", "progress:$fraction")
                    progress.invoke(fraction)
                }
            }
        }
    }

    override fun contentLength(): Long {
        return requestBody!!.contentLength()
    }

}
