/*
 * Downloads a URL to a file in the app's download directory and reports progress, success or
 * failure through callbacks on the main thread. Each file is keyed by the MD5 hex of its URL
 * without the query string. download() returns at once for an existing local path or an already
 * cached file. Otherwise it stores the callbacks in maps under that key and calls startDownload,
 * which enqueues an OkHttp call. The response is streamed to disk on OkHttp's thread, and
 * progress, then the result, are posted through the main-looper handler. invokeSuccess and
 * invokeFailure drop the call and callback entries, so a later request for the same key starts
 * fresh.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Callback

import okio.ByteString.Companion.encodeUtf8

class DownloadHelper(private val context: Context) {
    /**
     * Calls keyed by cache key; download treats an entry here as a download already in flight.
     */
    private val calls = mutableMapOf<String, okhttp3.Call>()
    private val successCallbacks = mutableMapOf<String, (String) -> Unit>()
    private val failCallbacks = mutableMapOf<String, (String, Int) -> Unit>()
    private val progressCallbacks = mutableMapOf<String, (Float) -> Unit>()
    /**
     * Bound to the main looper, so progress, success and failure callbacks are posted to the UI
     * thread, not OkHttp's worker thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun startDownload(url: String, filePath: String) {
        val key = toCacheKey(url)
        val clientBuilder = ThingSmartNetWork.getOkHttpClient()
        val request = okhttp3.Request.Builder()
            .url(url)
            .addHeader("Connection", "close")
            .build()
        val call = clientBuilder.newCall(request)
        calls[key] = call
        // enqueue returns immediately; onResponse and onFailure run later on an OkHttp worker
        // thread.
        call.enqueue(object : Callback {
            private fun reportProgress(helper: DownloadHelper, key: String, progress: Float) {
                getProgressCallbacks(helper)[key]?.invoke(progress)
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // A non-2xx response passes the HTTP status message and code to the fail callback
                // without touching the file.
                if (!response.isSuccessful) {
                    val errMsg = response.message
                    notifyFailure(this@DownloadHelper, key, errMsg, response.code)
                    response.close()
                    return
                }
                val buffer = ByteArray(1024 * 2)
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    val total = response.body!!.contentLength()
                    val file = File("$filePath.tmp")
                    fileOutputStream = FileOutputStream(file)
                    var sum = 0L
                    var len: Int
                    while (inputStream.read(buffer).also { len = it } != -1) {
                        fileOutputStream.write(buffer, 0, len)
                        sum += len.toLong()
                        if (total <= 0) continue
                        // Fraction of the body written so far, taken from Content-Length; for
                        // example 4096 of 8192 bytes gives 0.5.
                        val progress = sum.toFloat() / total
                        L.i("DownloadHelper", "progress: $progress")
                        val handler = getHandler(this@DownloadHelper)
                        // Each chunk posts its own captured progress value, so the main thread
                        // receives them in read order.
                        handler.post {
                            reportProgress(this@DownloadHelper, key, progress)
                        }
                    }
                    fileOutputStream.flush()
                    if (!file.renameTo(File(filePath))) throw IOException("rename file failed")
                    L.i("DownloadHelper", "download success")
                    // Success is posted after the flush but before finally closes the stream, so
                    // it can run before the close.
                    notifySuccess(this@DownloadHelper, key, filePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    L.i("DownloadHelper", "download failed : ${e.message}")
                    // Any exception while reading or writing reports code -1; the partial file,
                    // kept under the .tmp name, is deleted.
                    File("$filePath.tmp").delete()
                    notifyFailure(this@DownloadHelper, key, e.message ?: "write file throw exception", -1)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                    }
                }
            }

            override fun onFailure(call: okhttp3.Call, e: IOException) {
                e.printStackTrace()
                L.i("DownloadHelper", "download failed")
                // Connection errors and cancelled calls both arrive here with the same message and
                // code -1.
                notifyFailure(this@DownloadHelper, key, "download failed", -1)
            }
        })
    }

    fun download(url: String?, progress: (Float) -> Unit, success: (String) -> Unit,
                 fail: (String, Int) -> Unit) {
        if (url == null || url.isEmpty()) {
            L.i("DownloadHelper", "download invoke fail")
            fail("url is null", -1)
            return
        }
        // A url naming an existing local file is handed back as is, without a download.
        if (File(url).exists()) {
            success(url)
            return
        }
        L.i("DownloadHelper", "url:" + url)
        val key = toCacheKey(url)
        val filePath = getFilePath(key)
        // Existence alone marks the download as complete.
        if (fileExists(key)) {
            success(filePath)
        } else if (calls[key] != null) {
            failCallbacks[key]?.invoke("Download was interrupted by repeated requests", -1)
            failCallbacks[key] = fail
            successCallbacks[key] = success
            progressCallbacks[key] = progress
        } else {
            successCallbacks[key] = success
            progressCallbacks[key] = progress
            failCallbacks[key] = fail
            startDownload(url, filePath)
        }
    }

    fun cancel(url: String?) {
        if (url != null) {
            val key = toCacheKey(url)
            val call = calls[key]
            if (call != null) {
                // Only the call is cancelled; its failure path later posts the result that clears
                // this key's entries.
                call.cancel()
            }
        }
    }

    fun cancelAll() {
        for (call in calls.values) {
            call.cancel()
        }
        // The map is cleared at once, but cancelled calls still post failures that look up
        // callbacks by key.
        calls.clear()
    }

    private fun postFailure(key: String, errMsg: String, errCode: Int) {
        handler.post {
            invokeFailure(this, key, errMsg, errCode)
        }
    }

    private fun postSuccess(key: String, downloadPath: String) {
        handler.post {
            invokeSuccess(this, key, downloadPath)
        }
    }

    private fun fileExists(key: String): Boolean {
        val downloadPath = getFilePath(key)
        return File(downloadPath).exists()
    }

    private fun getFilePath(key: String): String {
        val dir = FileStorage.getDownloadDir(context)
        return "$dir/$key.wav"
    }

    // The query string is dropped so that the same resource always maps to one cache key.
    private fun toCacheKey(url: String): String {
        var keyUrl = url
        val index = url.indexOf("?")
        if (index > 0) {
            keyUrl = url.substring(0, index)
        }
        L.i("DownloadHelper", "key url:$keyUrl")
        // Produces 32 lowercase hex characters, which getFilePath uses as the file name.
        return keyUrl.encodeUtf8().md5().hex()
    }

    companion object {
        /**
         * These helpers give the anonymous Callback access to the helper's private members.
         */
        private fun getHandler(helper: DownloadHelper) = helper.handler

        private fun getProgressCallbacks(helper: DownloadHelper) = helper.progressCallbacks

        private fun notifySuccess(helper: DownloadHelper, key: String, downloadPath: String) {
            helper.postSuccess(key, downloadPath)
        }

        private fun notifyFailure(helper: DownloadHelper, key: String, errMsg: String, errCode: Int) {
            helper.postFailure(key, errMsg, errCode)
        }

        private fun invokeFailure(helper: DownloadHelper, key: String, errMsg: String, errCode: Int) {
            val file = File(helper.getFilePath(key))
            // Deleting whatever was written at the cache path keeps fileExists from later treating
            // a partial file as finished.
            L.i("DownloadHelper", "download fail, delete download file:${file.delete()}")
            helper.failCallbacks[key]?.invoke(errMsg, errCode)
            helper.calls.remove(key)
            helper.successCallbacks.remove(key)
            helper.failCallbacks.remove(key)
        }

        private fun invokeSuccess(helper: DownloadHelper, key: String, downloadPath: String) {
            // The callback runs before the entries are removed, so a download started from inside
            // it sees this key as still in flight.
            helper.successCallbacks[key]?.invoke(downloadPath)
            helper.calls.remove(key)
            helper.successCallbacks.remove(key)
            helper.failCallbacks.remove(key)
        }
    }
}
