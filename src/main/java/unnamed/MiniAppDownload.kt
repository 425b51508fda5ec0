/*
 * What a mini-app download needs: the download manager's context, HTTP client and executor, and
 * one download's spec (URL, destination file, whether an existing file is replaced, headers,
 * timeout and an executor of its own); a failed download is a DownloadException.
 */
package unnamed

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import okhttp3.OkHttpClient

class MiniAppDownloader @JvmOverloads constructor(
    val context: Context,
    val httpClient: OkHttpClient = OkHttpClient(),
    val downloadExecutor: Executor = Executors.newCachedThreadPool(),
)

data class DownloadSpec(
    val url: String,
    val destination: String,
    val isOverwrite: Boolean = true,
    val headers: Map<String, String>? = null,
    val timeoutMillis: Long = 0L,
    val executor: Executor? = null,
) {
    val dir: String get() = File(destination).parent ?: ""
    val fileName: String get() = File(destination).name
}

class DownloadException @JvmOverloads constructor(message: String, cause: Throwable? = null) : IOException(message, cause)
