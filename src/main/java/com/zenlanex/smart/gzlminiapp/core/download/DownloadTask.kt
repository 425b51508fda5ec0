/*
 * Downloads one file described by a DownloadSpec, either blocking on the calling thread or through
 * a DownloadFactory builder that reports back through a DownloadListener. The started flag makes
 * each task single-use, so only one of startAsync or startSync can ever run, and the inner
 * downloader that ran is then stored in downloader. SyncDownloader copies an HTTP response body
 * into the destination file. A main-looper Handler can stop that copy at a deadline by
 * interrupting the worker thread. AsyncDownloader starts the builder, arms its own deadline and
 * turns finish, error and timeout events into listener calls.
 */
package com.zenlanex.smart.gzlminiapp.core.download

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.calverex.utilscore.filedownloader.Downloader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DownloadException
import unnamed.DownloadFactory
import unnamed.DownloadSpec
import unnamed.LogLevel
import unnamed.MiniAppDownloader
import unnamed.NetworkUtils
import unnamed.TagLogger
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * 下载任务
 */
class DownloadTask(
    private val downloadSpec: DownloadSpec,
    private val downloadManager: MiniAppDownloader
) : Loggable by TagLogger("DownloadTask") {

    /**
     * Flipped once by compareAndSet in either start method, so a second start of any kind fails.
     */
    private val started = AtomicBoolean(false)

    /**
     * Holds the inner downloader that was started. The async one is stored after it starts, and
     * the sync one only after its download has ended.
     */
    @Volatile
    private var downloader: InternalDownloader? = null

    /**
     * 异步下载监听器
     */
    interface DownloadListener {
        /**
         * 下载成功
         *
         * @param filePath 下载文件路径
         */
        fun onSuccess(filePath: String)

        /**
         * 下载失败
         *
         * @param error 异常信息
         */
        fun onError(error: Exception)

        /**
         * 下载超时
         *
         * @param timeout 是否超时
         */
        fun onTimeout(timeout: Boolean)
    }

    /**
     * 开始异步下载任务
     *
     * @param listener 下载监听器
     */
    fun startAsync(listener: DownloadListener) {
        // check throws IllegalStateException if the flag was already true, so a task never runs
        // twice, even across threads.
        check(started.compareAndSet(false, true)) {
            "Download task for ${downloadSpec.url} has already been started."
        }

        if (isEnabled(LogLevel.I)) logI("Start downloading(async) -> ${downloadSpec.url}")
        if (isEnabled(LogLevel.D)) logD("Destination file: ${downloadSpec.destination}")
        val asyncDownloader = AsyncDownloader(
            downloadSpec = downloadSpec,
            listener = listener
        )
        // The downloader is started before it is stored here, and its start arms its own timeout.
        asyncDownloader.start()
        this.downloader = asyncDownloader
    }

    /**
     * 开始同步下载任务
     *
     * @return 下载文件路径
     */
    @Throws(IOException::class)
    fun startSync(): String {
        check(started.compareAndSet(false, true)) {
            "Download task for ${downloadSpec.url} has already been started."
        }

        if (isEnabled(LogLevel.I)) logI("Start downloading(sync) -> ${downloadSpec.url}")
        if (isEnabled(LogLevel.D)) logD("Destination file: ${downloadSpec.destination}")
        // Blocks the calling thread until the copy ends or throws, and any failure surfaces as
        // DownloadException.
        val downloader = SyncDownloader(downloadSpec)
        downloader.execute()
        this.downloader = downloader
        // outputFile is assigned only as the last step of a successful download, so reaching this
        // line means it is non-null.
        return requireNotNull((this.downloader as SyncDownloader).getFile()?.absolutePath)
    }

    /**
     * 内部下载器（异步/同步）
     */
    sealed interface InternalDownloader

    /**
     * 同步下载器
     */
    private inner class SyncDownloader(
        private val downloadSpec: DownloadSpec
    ) : InternalDownloader, Handler.Callback {

        /**
         * Lazy, so a Handler is made only when a timeout is scheduled, and its messages run on the
         * main thread rather than the worker.
         */
        private val handler: Handler by lazy { Handler(Looper.getMainLooper(), this) }

        /**
         * Recorded at the start of download so that cancel, called from the main thread on
         * timeout, knows which thread to interrupt.
         */
        @Volatile
        private var workerThread: Thread? = null

        @Volatile
        private var timedOut: Boolean = false

        /**
         * Read and written only under synchronized(this), and once it is true, cancel no longer
         * interrupts the thread.
         */
        private var finished: Boolean = false

        private var outputFile: File? = null

        private var createdFile: File? = null

        /**
         * 获取下载后的文件
         */
        fun getFile(): File? = outputFile

        /**
         * Copies in chunks and checks the interrupt flag after every read, so a timeout or cancel
         * stops the loop between chunks. For example, a 10000-byte body with the default 4096
         * buffer reads 4096, 4096 and 1808 bytes, then -1, and returns 10000.
         */
        private fun InputStream.copyStream(
            out: OutputStream,
            bufferSize: Int = 4096
        ): Long {
            val buffer = ByteArray(bufferSize)
            var bytesCopied = 0L
            var read: Int

            read = this.read(buffer)
            while (read >= 0) {
                if (Thread.interrupted()) {
                    // Thread.interrupted clears the flag, and timedOut picks the message, which
                    // execute then wraps in a DownloadException.
                    throw InterruptedException(if (timedOut) "Download timeout" else "Download cancelled")
                }

                out.write(buffer, 0, read)
                bytesCopied += read

                read = this.read(buffer)
            }
            out.flush()

            return bytesCopied
        }

        @Throws(IOException::class)
        private fun download() {
            // Steps run in this order: network check, destination setup, request, then timer and
            // copy. The timer starts only once a body exists.
            workerThread = Thread.currentThread()

            if (!NetworkUtils.isNetworkAvailable(downloadManager.context)) {
                throw DownloadException("Network is not available")
            }

            val destinationFile = File(downloadSpec.destination)
            if (destinationFile.exists()) {
                // An existing file is deleted only when isOverwrite is set, and otherwise the
                // download stops before any request is sent.
                if (!downloadSpec.isOverwrite) {
                    throw DownloadException("File already exists and overwrite is false: ${destinationFile.absolutePath}")
                }
                if (!destinationFile.delete()) {
                    throw DownloadException("Failed to delete existing file: ${destinationFile.absolutePath}")
                }
            }
            val destinationDir = destinationFile.parentFile
            if (destinationDir == null || (!destinationDir.exists() && !destinationDir.mkdirs())) {
                throw DownloadException("Failed to create destination directory: ${destinationDir.absolutePath}")
            }
            // createNewFile returns false if the file reappeared after the delete, and that also
            // ends the download.
            if (!destinationFile.createNewFile()) {
                throw DownloadException("Failed to create destination file: ${destinationFile.absolutePath}")
            }
            createdFile = destinationFile

            // 请求参数
            val okHttpClient = downloadManager.httpClient.newBuilder().apply {
                // Each of these three calls receives 10 seconds before build() yields the client used
                // for this one request.
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(10, TimeUnit.SECONDS)
                writeTimeout(10, TimeUnit.SECONDS)
            }.build()
            val request = Request.Builder().apply {
                url(downloadSpec.url)
                // Headers are optional, and each map entry is added with addHeader.
                downloadSpec.headers?.let { headers: Map<String, String> ->
                    headers.forEach { (key, value) ->
                        addHeader(key, value)
                    }
                }
            }.build()
            val response = okHttpClient.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                throw DownloadException("Download failed with HTTP status ${response.code}")
            }
            val responseBody: ResponseBody? = response.body
            if (responseBody == null) {
                throw DownloadException("Response body is null")
            }

            // 设置固定超时
            if (downloadSpec.timeoutMillis > 0) {
                // The deadline covers only the copy. When it fires on the main thread, onTimeout
                // marks timedOut and interrupts the worker.
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, downloadSpec.timeoutMillis)
            }

            // 执行下载
            val contentLength = responseBody.contentLength()
            // 使用 Kotlin 扩展函数简化流处理
            val downloadLength = responseBody.byteStream().use { inputStream ->
                destinationFile.outputStream().use { outputStream ->
                    inputStream.copyStream(outputStream)
                }
            }
            // Reached only when the copy returns normally. If the copy throws, a late message
            // still reaches cancel, where finished prevents the interrupt.
            handler.removeMessages(MSG_TIMEOUT)

            // A contentLength of 0 or less skips the check. For example, an expected 5000 bytes
            // with 4800 copied throws.
            if (contentLength > 0 && downloadLength != contentLength) {
                throw DownloadException("Download incomplete: expected $contentLength bytes, got $downloadLength bytes")
            }

            outputFile = destinationFile
        }


        private fun onTimeout() {
            // Set before interrupting so that copyStream reports "Download timeout" rather than
            // "Download cancelled".
            timedOut = true
            cancel()
        }

        /**
         * 取消下载任务
         */
        fun cancel() {
            // Throws if download has not yet recorded its thread.
            val thread = workerThread ?: throw IllegalArgumentException("Cannot cancel download: not started")

            // 原子性检查 finished 状态避免竞态条件
            synchronized(this) {
                // Sharing the lock with execute's finally means the interrupt lands only while
                // download is still running, never on a thread that has moved on.
                if (!finished) {
                    thread.interrupt()
                }
            }
        }

        @Throws(IOException::class)
        fun execute() {
            try {
                download()
            } catch (e: DownloadException) {
                // A DownloadException is rethrown unchanged after logging. Other exceptions,
                // including copyStream's InterruptedException, are wrapped below.
                if (isEnabled(LogLevel.E)) logE("Download failed -> ${downloadSpec.url}, error: ${e.message}")
                throw e
            } catch (e: Exception) {
                if (isEnabled(LogLevel.E)) logE("Download failed -> ${downloadSpec.url}, error: ${e.message}")
                throw DownloadException("Download failed: ${e.message}", e)
            } finally {
                synchronized(this) {
                    // Clears any interrupt that arrived after the copy stopped checking, so the
                    // caller's thread is not left with interrupted status.
                    Thread.interrupted()
                    finished = true
                }
                if (outputFile == null) {
                    createdFile?.delete()
                }
            }
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                MSG_TIMEOUT -> {
                    onTimeout()
                }
            }
            // Returning true marks every message as handled, including unknown what values.
            return true
        }
    }

    /**
     * 异步下载器
     */
    private inner class AsyncDownloader(
        private val downloadSpec: DownloadSpec,
        private val listener: DownloadListener
    ) : Downloader.OnDownloaderListener, InternalDownloader, Handler.Callback {

        /**
         * Lazily created main-looper Handler that delivers MSG_TIMEOUT to handleMessage.
         */
        private val handler by lazy { Handler(Looper.getMainLooper(), this) }

        @Volatile
        private var downloader: DownloadFactory.Builder? = null

        /**
         * Lets at most one of onSuccess or onError through, even if the downloader reports more
         * than once.
         */
        private val completed = AtomicBoolean(false)

        private fun onTimeout() {
            if (isEnabled(LogLevel.E)) logE("Download timeout -> ${downloadSpec.url}")
            handler.removeMessages(MSG_TIMEOUT)
            listener.onTimeout(true)
        }

        private fun handleTimeout() {
            // start assigns downloader before it arms the timer, so the null branch only logs.
            val currentDownloader = downloader
            if (currentDownloader != null) {
                if (completed.compareAndSet(false, true)) {
                    currentDownloader.cancel()
                    onTimeout()
                }
            } else if (isEnabled(LogLevel.W)) {
                // 下载器尚未启动，无需处理超时
                logW("Cannot timeout, task is not started: ${downloadSpec.url}")
            }
        }

        /**
         * 开始下载
         */
        fun start() {
            // The spec's executor is used first, and downloadManager.downloadExecutor only when
            // that is null. isOverwrite is passed to setEnabled, and resuming is turned off.
            val downloader = DownloadFactory.createBuilderWithExecutor(
                downloadManager.context,
                downloadSpec.executor ?: downloadManager.downloadExecutor
            )
                .setUrl(downloadSpec.url)
                .setDirAndFileName(downloadSpec.dir, downloadSpec.fileName)
                .setEnabled(downloadSpec.isOverwrite)
                .setResumable(false)
                .setListener(this)
                .build()
            this.downloader = downloader

            // Armed before start. Finish or error removes the message, and otherwise handleTimeout
            // cancels the builder and calls onTimeout(true).
            if (downloadSpec.timeoutMillis > 0) {
                // 设置固定超时
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, downloadSpec.timeoutMillis)
            }
            downloader.start()
        }

        override fun onDownloadProgress(process: Int) {
            // 暂不处理
        }

        override fun onDownloadFinish(apkPath: String?) {
            if (completed.compareAndSet(false, true)) {
                if (isEnabled(LogLevel.I)) logI("Download success -> ${downloadSpec.url}")
                handler.removeMessages(MSG_TIMEOUT)
                // A null path from the downloader reaches onSuccess as an empty string.
                listener.onSuccess(apkPath ?: "")
            }
        }

        override fun onDownloadError(errorCode: Int, msg: String?) {
            if (completed.compareAndSet(false, true)) {
                if (isEnabled(LogLevel.E)) logE("Download error -> ${downloadSpec.url}")
                handler.removeMessages(MSG_TIMEOUT)
                // The error code and message are folded into one DownloadException.
                listener.onError(DownloadException("Download error: $msg (code: $errorCode)"))
            }
        }

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                MSG_TIMEOUT -> {
                    handleTimeout()
                }
            }
            return true
        }
    }

    companion object {
        /**
         * Both inner Handlers use this what value, but each Handler has its own callback, so
         * neither receives the other's messages.
         */
        private const val MSG_TIMEOUT = 10001
    }

}
