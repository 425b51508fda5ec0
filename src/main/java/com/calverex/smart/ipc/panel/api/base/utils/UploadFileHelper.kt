/*
 * Encrypts a local file with a caller key and uploads the encrypted copy to a URL, reporting
 * progress and a final FileUploadData. fileUpload builds a MIME-typed, progress-tracking body,
 * adds the caller's headers and enqueues the request on one lazily built OkHttp client. Every
 * in-flight Call is kept in a shared list so cancelFileUpload can cancel them all. Both completion
 * paths go through finishUpload, which deletes the encrypted copy, drops the call from the list
 * and delivers the result. The client applies optional certificate pinning, custom DNS and a TLS
 * socket factory over the platform default trust manager.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.HttpEventListener
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager
import com.calverex.smart.android.network.util.TLSSocketFactory
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import unnamed.FileDecryptor2
import unnamed.ProgressRequestBody

class UploadFileHelper(private val context: Context) {
    companion object {
        const val TAG = "UploadFileHelper"
    }
    /**
     * Calls added when enqueued and removed in finishUpload, so it holds only uploads that have
     * not yet completed.
     */
    private var mFileUploadCallArray = ArrayList<Call>()

    /**
     * Built on first upload and reused for every later one, so its configuration reflects network
     * settings at that moment.
     */
    private val mOkHttpClient: OkHttpClient by lazy { newOkHttpClient() }
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Single exit for both outcomes; the encrypted copy is deleted and the call untracked before
     * the callback runs.
     */
    private fun finishUpload(
        call: Call,
        encryptFile: File,
        result: FileUploadData,
        callback: ((FileUploadData) -> Unit),
        callbackOnMain: Boolean
    ) {
        encryptFile.delete()
        synchronized(mFileUploadCallArray) {
            mFileUploadCallArray.remove(call)
        }
        // Both completion paths pass true, so the caller hears of every outcome on the main
        // thread.
        if (callbackOnMain) {
            mMainHandler.post {
                callback.invoke(result)
            }
        } else {
            callback.invoke(result)
        }
    }

    /**
     * Pinning is turned off whenever packet capture is enabled, even if the configuration supports
     * it.
     */
    private fun isSupportSSLPinning(): Boolean {
        return !ThingSmartNetWork.mPacketCaptureEnabled && ThingSmartNetWork.getThingSmartNetWorkConfig().isSupportSSLPinning
    }

    private fun newOkHttpClient(): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .readTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .eventListenerFactory(HttpEventListener.FACTORY)

        // Without a shared executor, OkHttp's default dispatcher is kept.
        ThingSmartNetWorkExecutorManager.getNetWorkExcuter()?.let {
            builder.dispatcher(Dispatcher(it))
        }

        if (isSupportSSLPinning()) {
            ThingCertificatePinner().createPinner()?.also {
                builder.certificatePinner(it)
            } ?: L.i("UploadHelper", "builder do not set certificatePinner!")
        }

        builder.dns(ThingOKHttpDNS.getInstance())

        // When mSdk is false the client negotiates HTTP/1.1 only.
        if(!ThingSmartNetWork.mSdk) {
            val protocols = ArrayList<Protocol>()
            protocols.add(Protocol.HTTP_1_1)
            builder.protocols(protocols)
        }
        // The AssertionError and IllegalStateException thrown by the helpers land here, leaving
        // OkHttp's default socket factory in place.
        try {
            val trustManager = systemDefaultTrustManager()
            builder.sslSocketFactory(TLSSocketFactory(systemDefaultSslSocketFactory(trustManager)), trustManager)
        } catch (t: Throwable) {
            L.e("UploadHelper", "enable support protocols error${t.message}")
        }

        return builder.build()
    }

    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            return sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no SSLSocketFactory")
            throw AssertionError()
        }
    }

    private fun systemDefaultTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory: TrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
            // Accepts only a platform that reports exactly one trust manager of X509 type.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(
                    "Unexpected default trust managers:" + trustManagers.contentToString()
                )
            } else {
                return trustManagers[0] as X509TrustManager
            }
        } catch (e: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no X509TrustManager")
            throw AssertionError()
        }
    }

    /**
     * Cancelled calls finish through onFailure, which marks the result as cancelled and runs the
     * normal cleanup.
     */
    fun cancelFileUpload() {
        val calls = synchronized(mFileUploadCallArray) { ArrayList(mFileUploadCallArray) }
        calls.forEach {
            it.cancel()
        }
    }

    fun fileUpload(
        url: String,
        file: File,
        key: String,
        headers: Map<String, String>,
        progress: ((Float) -> Unit),
        callback: ((FileUploadData) -> Unit)
    ): Call? {
        // An empty URL fails synchronously on the caller's thread, before any encryption, and
        // returns no Call.
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "fileUpload invoke fail")
            callback.invoke(FileUploadData("-1", "fileUpload url is empty"))
            return null
        }
        L.i(TAG, "fileUpload start")
        val mediaType = getMimeType(file).toMediaTypeOrNull()
        L.i(TAG, "encryptFile start")
        // Encryption runs on the calling thread, so a large file blocks the caller until the copy
        // is written.
        val encryptFile = FileDecryptor2.encrypt(context, key, file)
        L.i(TAG, "encryptFile end")
        val fileBody = ProgressRequestBody(
            encryptFile.asRequestBody(mediaType)
        ) { percent ->
            // Progress stays below 1 until the server has answered
            mMainHandler.post {
                // A reported 1.0 is shown as 0.99; completion is signalled only through the
                // callback.
                progress.invoke(min(percent, 0.99f))
            }
        }
        val requestBuilder = Request.Builder().url(url).put(fileBody)
        headers.forEach {
            requestBuilder.addHeader(it.key, it.value)
        }
        val request: Request = requestBuilder.build()
        val call = mOkHttpClient.newCall(request)
        // Tracked before enqueue so a cancel issued right after this method returns still reaches
        // it.
        synchronized(mFileUploadCallArray) {
            mFileUploadCallArray.add(call)
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                L.i(TAG, "fileUpload fail: ${e.message}")
                val data = FileUploadData("-1", e.message)
                // Lets the caller tell a user cancellation from a network error.
                data.isCanceled = call.isCanceled()
                finishUpload(call, encryptFile, data, callback, true)
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing the response releases the connection once the result is built.
                response.use {
                    val data: FileUploadData
                    if (response.isSuccessful) {
                        L.i(TAG, "fileUpload success")
                        // On success the result carries the upload URL with id 0.
                        data = FileUploadData(url, 0)
                    } else {
                        L.i(TAG, "fileUpload fail, httpCode:${response.code}")
                        data = FileUploadData(
                            response.code.toString(),
                            "HTTP ${response.code}"
                        )
                    }
                    finishUpload(call, encryptFile, data, callback, true)
                }
            }
        })
        return call
    }

    /**
     * Looks up the MIME type from the file extension; for /x/clip.mp4 the extension mp4 maps to
     * video/mp4, and an unknown or missing extension yields an empty string.
     */
    fun getMimeType(file: File): String {
        val path = file.absolutePath
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        var type = ""
        extension?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)?.let { mimeType ->
                type = mimeType
            }
        }
        L.i(TAG, "type:$type")
        return type
    }

    /**
     * Result of one upload: success sets isSuccess, url and id, failure sets errMsg, and
     * isCanceled is set only on the failure path.
     */
    class FileUploadData() {

        var isSuccess = false
        var url: String = ""
        var id: Int = -1
        var errMsg: String = ""
        var errCode: Int = -1
        var isCanceled: Boolean = false

        constructor(url: String, id: Int) : this() {
            isSuccess = true
            errCode = 0
            this.url = url
            this.id = id
        }

        /**
         * The passed code and message are folded into errMsg; ("-1", "timeout") gives "errCode:-1,
         * errMsg:timeout".
         */
        constructor(errCode: String?, errMsg: String?) : this() {
            this.errCode = -1
            this.errMsg = "errCode:${errCode}, errMsg:${errMsg}"
        }

        override fun toString(): String {
            return "FileUploadData(isSuccess=$isSuccess, url='$url', id=$id, errMsg='$errMsg', errCode=$errCode)"
        }

    }

}
