/*
 * Stand-in for the cloud storage upload SDK (the maker's object storage can't be had). An upload
 * sends the record's voice file with an HTTP PUT to <smart.cloud.url>/storage/<bucket>/<remote
 * path> (a server on this machine, as the cloud request stand-in uses) on its own thread; with no
 * URL set, or when the server refuses, the upload fails. Each outcome goes to the result listeners.
 */
package unnamed

import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.android.network.Business
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

object USUploader {
    private val listeners = CopyOnWriteArraySet<(RecordFile, Boolean, String, String?) -> Unit>()
    private val executor = Executors.newSingleThreadExecutor()

    fun addResultListener(listener: (task: RecordFile, success: Boolean, path: String, msg: String?) -> Unit) {
        listeners.add(listener)
    }

    fun startUpload(bizId: UploadManager.BizID, task: RecordFile) {
        executor.execute {
            val remote = "${task.mBucketId}/${task.mCloudPath}"
            val error = runCatching { put(task.filePath, remote) }.getOrElse { it.message ?: it.toString() }
            listeners.forEach { it(task, error == null, remote, error) }
        }
    }

    private fun put(localPath: String?, remote: String): String? {
        val base = System.getProperty(Business.URL_PROPERTY)
        if (base.isNullOrEmpty()) return "no storage"
        val file = File(localPath ?: return "no file")
        val connection = URL("${base.trimEnd('/')}/storage/$remote").openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.outputStream.use { out -> file.inputStream().use { it.copyTo(out) } }
        val code = connection.responseCode
        connection.disconnect()
        return if (code in 200..299) null else "HTTP $code"
    }
}
