/*
 * Downloads an encrypted video for the bean last passed to notifySuccess, decrypts it into an app
 * folder and reports the outcome to React Native through VideoDownloadResultSender. startDownload
 * reads currentBean, so notifySuccess must run first. It then reuses an already saved file or
 * enqueues an OkHttp call whose interceptor wraps the response body, and the callback routes to
 * saveResponse or notifyError. Calls are kept by task id so cancelTask and cancelAll can stop
 * them, and scanVideo hands a finished file to the media scanner on a pool thread.
 */
package unnamed

import android.os.Environment

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.VideoDownLoadBean

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Interceptor

class EncryptVideoDownloader(private val reactContext: ReactApplicationContext) {

    /**
     * Set by notifySuccess and read by startDownload; while it is null, startDownload returns
     * without doing anything.
     */
    private var currentBean: VideoDownLoadBean? = null

    /**
     * Maps task id to its call; a later download with the same task id replaces the earlier entry,
     * and entries leave only through cancelAll.
     */
    private val callMap = HashMap<String, Call>()

    /**
     * Output folder shared by the existence check in startDownload and the write in saveResponse.
     */
    private val videoDir =
        reactContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).toString() + File.separator + "EncryptVideo"

    /**
     * Besides running the success callback with the task id, this stores the bean as the one
     * startDownload will fetch.
     */
    fun notifySuccess(bean: VideoDownLoadBean) {
        currentBean = bean

        bean.successCb?.invoke(bean.taskId)
    }

    /**
     * Unknown task ids and already cancelled calls are ignored, and the map entry is kept.
     */
    fun cancelTask(taskId: String) {
        val callToCancel = callMap[taskId]
        if (callToCancel != null && !callToCancel.isCanceled()) {
            callToCancel.cancel()
        }
    }

    /**
     * The error code is cleared, and result code 2 is sent here, while saved videos are sent with
     * 0.
     */
    fun notifyError(bean: VideoDownLoadBean, errorMsg: String) {
        bean.error.errorCode = ""
        bean.error.errorMsg = errorMsg
        VideoDownloadResultSender().sendResult(reactContext, bean, 2)
    }

    fun saveResponse(bean: VideoDownLoadBean, response: HttpResponse) {
        val body = response.body()
        // With no body, nothing is sent back, neither success nor error.
        if (body == null) {
            return
        }
        // Built from file id then device id: fileId "12" and deviceId "ab" give video-12ab.mp4,
        // the same name startDownload checks.
        val file = File(videoDir, File.separator + "video-" + bean.fileId + bean.deviceId + ".mp4")
        // The byte stream passes through the ForwardingResponseBody installed by decryptResponse.
        val outFile = VideoFileDecryptor.decrypt(bean.encryptKey, body.byteStream(), file)
        bean.videoUri = outFile.path
        VideoDownloadResultSender().sendResult(reactContext, bean, 0)
    }

    fun startDownload() {
        val bean: VideoDownLoadBean
        if (currentBean != null) {
            bean = currentBean!!
        } else {
            return
        }
        val file = File(videoDir, File.separator + "video-" + bean.fileId + bean.deviceId + ".mp4")
        // An existing file is reported as success at once, with no network call.
        if (file.exists()) {
            val filePath = file.path
            bean.videoUri = filePath
            VideoDownloadResultSender().sendResult(reactContext, bean, 0)
        } else {
            val request = HttpRequest.Builder()
                .url(bean.videoPath)
                .build()
            // A new client is derived from the shared one for each download so its interceptor can
            // capture this bean.
            val call = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .addInterceptor(Interceptor { chain -> decryptResponse(this, bean, chain) })
                .build().newCall(request)
            // Stored before enqueue so cancelTask can reach the call while it runs.
            callMap[bean.taskId] = call
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    notifyError(bean, "video download onFailure")
                }

                // Runs on OkHttp's callback thread; unsuccessful status codes are reported as
                // errors.
                override fun onResponse(call: Call, response: HttpResponse) {
                    if (response.isSuccessful()) {
                        saveResponse(bean, response)
                    } else {
                        response.close()
                        notifyError(bean, "video download onResponse")
                    }
                }
            })
        }
    }

    fun cancelAll() {
        for (entry in callMap.entries) {
            val call = entry.value
            if (!call.isCanceled()) {
                call.cancel()
            }
        }
        // Once the map is emptied, later cancelTask calls for these ids find nothing.
        callMap.clear()
    }

    fun scanVideo(videoPath: String) {
        udpExecute(videoPath)
    }

    private fun udpExecute(videoPath: String) {
        // Scanning runs on the shared executor, so the caller is not blocked.
        ThreadPoolHelper.getExecutor().execute(Runnable { scanMedia(videoPath) })
    }

    companion object {
        // Rebuilds the response so its body is wrapped with a listener bound to the bean
        @Throws(IOException::class)
        private fun decryptResponse(
            downloader: EncryptVideoDownloader,
            newBean: VideoDownLoadBean,
            chain: Interceptor.Chain
        ): HttpResponse {
            // Only the body is replaced afterwards; the status and headers stay as returned.
            val response = chain.proceed(chain.request())
            val body = response.body()
            if (body == null) {
                return response.newBuilder().body(body).build()
            }
            // Each download gets its own listener holding the React context and this bean.
            val encryptKey = VideoDownloadListener(
                downloader.reactContext,
                newBean
            )
            val newBody = ForwardingResponseBody(body, encryptKey)
            return response.newBuilder().body(newBody).build()
        }

        private fun scanMedia(path: String) {
            // The mime type is fixed to video/mp4, matching the .mp4 names used for saved files.
            MediaScanHelper.getInstance().scanFile(path, "video/mp4")
        }
    }
}
