/*
 * Streams a URL into a local file on the IO dispatcher and reports cumulative progress through a
 * callback. It can optionally resume from the bytes already on disk, and it returns success as a
 * Boolean instead of throwing.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

object FileDownloader {
    private val client = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .build()
    val tag: String = "AIBUDS_CLOUD_SYNC_FileDownloader"

    suspend fun downloadFile(
        url: String,
        destFile: File,
        onProgress: (downloaded: Long, total: Long) -> Unit,
        supportResume: Boolean // 是否启用断点续传
    ): Boolean = withContext(DispatcherProvider.io()) { // 在IO线程执行

        try {
            destFile.parentFile?.mkdirs() // 确保父目录存在

            // 检查断点续传支持
            val resumePosition = if (supportResume && destFile.exists()) {
                destFile.length()
            } else {
                0L
            }

            val requestBuilder = Request.Builder().url(url)
            if (resumePosition > 0) {
                requestBuilder.addHeader("Range", "bytes=$resumePosition-")
            }

            val response = client.newCall(requestBuilder.build()).execute()
            if (!response.isSuccessful) {
                L.e(tag, "❌ Download failed: ${response.message}")
                response.close()
                return@withContext false
            }

            val body = response.body ?: return@withContext false
            val input = body.byteStream()
            val contentLength = body.contentLength()
            val offset = if (response.code == 206) resumePosition else 0L
            // The offset is added back so that progress stays absolute. With 6000 bytes remaining
            // after 4096, the total is 10096, and an unknown length is reported as -1.
            val total = if (contentLength >= 0) contentLength + offset else -1L

            // Append to the existing file only when resuming
            val output = FileOutputStream(destFile, supportResume && offset > 0)
            val buffer = ByteArray(8 * 1024)
            var downloaded = offset

            input.use { inStream ->
                output.use { outStream ->
                    var bytesRead: Int
                    // Each chunk is at most 8 KiB, and onProgress is called on the IO dispatcher's
                    // thread after every write.
                    while (inStream.read(buffer).also { bytesRead = it } != -1) {
                        outStream.write(buffer, 0, bytesRead)
                        downloaded += bytesRead
                        onProgress(downloaded, total)
                    }
                    outStream.flush()
                }
            }
            response.close()
            L.i(tag, "✅ Download complete: ${destFile.absolutePath}")
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
