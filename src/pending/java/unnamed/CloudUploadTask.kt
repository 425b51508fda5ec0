/*
 * Uploads a local audio file to cloud storage in one or more parts and reports the outcome through
 * an UploadCallback. uploadFile stores its arguments in lateinit fields, then requestStorageConfig
 * asks RecordHelper for a Config describing the parts and their upload URLs. On success,
 * uploadAllParts runs on the class's coroutine scope: it slices the file, sends each slice with a
 * blocking OkHttp call and collects ETags. A single part finishes at once; several parts go
 * through completeMultipart. Every failure path both calls callback.onError and reports a failed
 * sync result to AbsEarphoneEventService, and each uploadFile call replaces the fields that later
 * callbacks read.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.bean.request.TranscribeParam
import com.calverex.smart.earphone.enhance.business.bean.Config
import com.calverex.smart.earphone.enhance.business.bean.PartInfo
import com.calverex.smart.earphone.enhance.business.bean.PartUploadVO
import com.calverex.smart.earphone.enhance.common.api.AbsEarphoneEventService
import com.calverex.smart.earphone.enhance.manager.task.UploadCallback
import com.calverex.smart.earphone.enhance.manager.task.upload.UploadProgressListener
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException
import kotlin.math.ceil

class CloudUploadTask {
    /**
     * Bundles what every part upload needs, so it can be passed as one argument; partInfoCollector
     * is the only mutable member and gathers one PartInfo per uploaded part, in upload order.
     */
    private data class PartUploadContext(
        val file: File,
        val partNumberList: List<Int>,
        val partVoMap: Map<String, PartUploadVO>,
        val totalFileLen: Long,
        val partInfoCollector: MutableList<PartInfo>,
        val client: OkHttpClient,
        val progressListener: UploadProgressListener?,
        val callback: UploadCallback
    )

    private val uploadService: RecordHelper by lazy {
        RecordHelper()
    }

    /**
     * uploadAllParts runs here, away from the config callback, because each part is sent with a
     * blocking execute call.
     */
    private val scope: CoroutineScope = ScopeFactory.create(
        DispatcherProvider.dispatcher() + JobFactory.create()
    )

    private lateinit var param: TranscribeParam

    private lateinit var path: String

    private lateinit var name: String

    private lateinit var suffix: String

    private lateinit var bizType: String

    /**
     * Receives param.getKey(), or an empty string, once a non-null storage config arrives, before
     * any bytes are sent.
     */
    private lateinit var getConfigCallBack: (String) -> Unit

    private fun requestStorageConfig(callback: UploadCallback, progressListener: UploadProgressListener?) {
        L.i("Business", "devId:" + this.param.getDevId() + ", name:" + this.name + ", suffix:" + this.suffix + ", bizTyp:" + this.bizType + ", enableSpeaker:" + this.param.getEnableSpeaker())
        // Stays 0 if reading the length throws; otherwise the size is rounded up to whole
        // megabytes, so a 1.5 MB file is sent as 2.
        var fileSize = 0L
        try {
            // File size in MB, rounded up
            fileSize = ceil(File(this.path).length().toDouble() / (1024.0 * 1024.0)).toLong()
        } catch (e: Exception) {
        }
        // A null device id is sent as an empty string, and the content type is always audio/ogg.
        getUploadService().getStorageConfig(
            this.param.getDevId() ?: "",
            this.name,
            this.suffix,
            this.bizType,
            this.param.getEnableSpeaker(),
            fileSize,
            "audio/ogg",
            object : Business.ResultListener<Config?> {
                // Request failure: the sync report uses the server error code, or "-1" when there
                // is no response, while the callback always gets the UNKNOWN code.
                override fun onFailure(response: BusinessResponse?, result: Config?, error: String?) {
                    serviceOf<AbsEarphoneEventService>()?.getCloudSyncEvent()
                        ?.reportSyncResult(
                            false,
                            this@CloudUploadTask.param.getDevId() ?: "",
                            response?.errorCode ?: "-1",
                            response?.errorMsg ?: "getStorageConfig failed"
                        )
                    L.e("AIBUDS_CLOUD_SYNC_UploadTask", "getStorageConfig " + response?.errorMsg)
                    callback.onError(ErrorCode2.UNKNOWN.codeStr(), "get storage config fail")
                }

                override fun onSuccess(response: BusinessResponse?, result: Config?, error: String?) {
                    L.i(
                        "AIBUDS_CLOUD_SYNC_UploadTask",
                        "getStorageConfig " + response?.isSuccess() + " config:" + result + " ---"
                    )
                    // A successful response with no Config body is handled as a failure.
                    if (result != null) {
                        getConfigCallBack(param.getKey() ?: "")
                        CoroutineLauncher.launch(scope = scope) {
                            uploadAllParts(result, callback, progressListener)
                        }
                    } else {
                        serviceOf<AbsEarphoneEventService>()?.getCloudSyncEvent()
                            ?.reportSyncResult(
                                false,
                                param.getDevId() ?: "",
                                ErrorCode2.UNKNOWN.codeStr(),
                                "get storage config null"
                            )
                        callback.onError(ErrorCode2.UNKNOWN.codeStr(), "get storage config null")
                        L.e("AIBUDS_CLOUD_SYNC_UploadTask", "get storage config null")
                    }
                }
            }
        )
    }

    /**
     * Returns true to go on with the next part and false to stop; on false, the error has already
     * been sent to the callback and the sync event.
     */
    private fun uploadPartAt(
        partIndex: Int,
        totalParts: Int,
        part: PartUploadContext
    ): Boolean {
        val partNumber = part.partNumberList[partIndex]
        val partVo = part.partVoMap[partNumber.toString()]
            ?: return reportError(
                part.callback,
                "uploadRespDTOMap missing part $partNumber",
                ErrorCode2.UNKNOWN.codeStr()
            )
        // Split the file evenly across all parts; this part covers [offset, offset + partLen)
        val offset = (partIndex.toLong() * part.totalFileLen) / totalParts.toLong()
        // The multiplication comes before the division so the remainder is spread and the lengths
        // add up to the file size exactly: 10 bytes in 3 parts gives offsets 0, 3, 6 and lengths
        // 3, 3, 4.
        val partLen = ((partIndex + 1).toLong() * part.totalFileLen) / totalParts.toLong() - offset
        // A part can be empty when the file has fewer bytes than there are parts, e.g. 2 bytes in
        // 3 parts makes part 0 zero-length; it is skipped and gets no PartInfo.
        if (partLen <= 0L) return true
        // Null means an IOException was already reported by uploadPart.
        val response = uploadPart(part, partVo, offset, partLen, partNumber, partIndex, totalParts)
            ?: return false
        try {
            if (!checkPartResponse(response, partNumber, part.callback)) return false
            // The ETag is looked up under "ETag", then "etag", and recorded as an empty string if both
            // are absent.
            part.partInfoCollector.add(
                PartInfo(
                    partNumber,
                    response.header("ETag") ?: response.header("etag") ?: ""
                )
            )
            return true
        } finally {
            response.close()
        }
    }

    /**
     * Must run after a Config was received; it reads the file length again here, separately from
     * the megabyte size sent with the config request.
     */
    private fun uploadAllParts(config: Config, callback: UploadCallback, progressListener: UploadProgressListener?) {
        if (!hasPartsToUpload(config)) {
            handleStorageConfigError(config, callback)
            return
        }
        val file = File(this.path)
        // Non-null is guaranteed by the hasPartsToUpload check above.
        val partNumberList = config.partNumberList!!
        val partVoMap = config.uploadRespDTOMap!!
        val totalParts = partNumberList.size
        val totalFileLen = file.length()
        val partInfoCollector = ArrayList<PartInfo>()
        val partUploadCtx = PartUploadContext(
            file,
            partNumberList,
            partVoMap,
            totalFileLen,
            partInfoCollector,
            ThingSmartNetWork.getOkHttpClient()!!,
            progressListener,
            callback
        )
        // Parts go one after another; the first failure ends the upload with no retry and no
        // completion call.
        for (partIndex in 0 until totalParts) {
            if (!uploadPartAt(partIndex, totalParts, partUploadCtx)) return
        }
        // A single part needs no completion step: progress is set to 100 and the config's
        // storageKey, or an empty string, is returned.
        if (totalParts == 1) {
            progressListener?.onProgress(totalFileLen, totalFileLen, 100, true)
            callback.onSuccess(config.storageKey ?: "")
        } else {
            completeMultipart(config, totalFileLen, partInfoCollector, callback, progressListener)
        }
    }

    /**
     * Both the part number list and the URL map must be non-empty; either one null or empty counts
     * as a bad config.
     */
    private fun hasPartsToUpload(config: Config): Boolean {
        val isEmpty = config.partNumberList.isNullOrEmpty()
        val isEmptyUpload = config.uploadRespDTOMap.isNullOrEmpty()
        if (isEmpty || isEmptyUpload) return false
        return true
    }

    private fun handleStorageConfigError(config: Config, callback: UploadCallback) {
        callback.onError(ErrorCode2.UNKNOWN.codeStr(), "getStorageConfig result error")
        L.e("AIBUDS_CLOUD_SYNC_UploadTask", "getStorageConfig result error")
        serviceOf<AbsEarphoneEventService>()?.getCloudSyncEvent()
                ?.reportSyncResult(false, param.getDevId() ?: "", "-1", "StorageConfig error:$config")
    }

    /**
     * When second() is false, the HTTP status code becomes the error code passed to the callback
     * and the sync report.
     */
    private fun checkPartResponse(response: HttpResponse, partNumber: Int, callback: UploadCallback): Boolean {
        if (!response.second()) {
            return reportError(
                callback,
                "Upload part $partNumber failed: ${response.code()} ${response.message()}",
                response.code().toString()
            )
        }
        return true
    }

    /**
     * Always returns false, so callers can write return reportError(...) to stop and signal
     * failure in one step.
     */
    private fun reportError(callback: UploadCallback, message: String, errorCode: String): Boolean {
        callback.onError(errorCode, message)
        serviceOf<AbsEarphoneEventService>()?.getCloudSyncEvent()
                ?.reportSyncResult(false, param.getDevId() ?: "", errorCode, message)
        return false
    }

    private fun uploadPart(
        part: PartUploadContext,
        partVo: PartUploadVO,
        offset: Long,
        partLen: Long,
        partNumber: Int,
        partIndex: Int,
        totalParts: Int
    ): HttpResponse? {
        // The same offset is passed as both offset and offset2.
        val partRequestBody = PartRequestBody(
            file = part.file,
            offset = offset,
            contentLength = partLen,
            progressListener = part.progressListener,
            totalFileLen = part.totalFileLen,
            offset2 = offset
        )
        val request = buildPartRequest(partVo, partRequestBody)
        // Only IOException is caught; it is reported and turned into a null result.
        return try {
            part.client.newCall(request).execute()
        } catch (e: IOException) {
            reportError(
                part.callback,
                "upload part $partNumber fail: ${e.message}",
                ErrorCode2.UNKNOWN.codeStr()
            )
            null
        }
    }

    private fun buildPartRequest(partVo: PartUploadVO, requestBody: PartRequestBody): HttpRequest {
        val builder = HttpRequest.Builder().url(partVo.url).uploadBody(requestBody)
        // Headers the config requires for this part are copied onto the request as given.
        partVo.requiredHeaders?.forEach { (key, value) ->
            builder.addHeader(key, value)
        }
        return builder.build()
    }

    private fun completeMultipart(config: Config, totalFileLen: Long, partInfoCollector: List<PartInfo>, callback: UploadCallback, progressListener: UploadProgressListener?) {
        val bucketName = config.bucketName
        val storageKey = config.storageKey
        // Completion needs both values; without them the upload ends in an error even though every
        // part was sent.
        if (bucketName.isNullOrEmpty() || storageKey.isNullOrEmpty()) {
            L.e("AIBUDS_CLOUD_SYNC_UploadTask", "multipart complete missing bucketName or storageKey")
            callback.onError(ErrorCode2.UNKNOWN.codeStr(), "multipart complete missing bucketName or storageKey")
            serviceOf<AbsEarphoneEventService>()
                    ?.getCloudSyncEvent()
                    ?.reportSyncResult(false, param.getDevId() ?: "", "-1", "missing bucketName or storageKey")
            return
        }
        // The collected PartInfo list is sent as a JSON array, and the extras as a JSON object
        // holding the total length and the audio/ogg type.
        val parts = JSON.toJSONString(partInfoCollector)
        val extras = JSON.toJSONString(mapOf("contentLength" to totalFileLen, "contentType" to "audio/ogg"))
        getUploadService().completeMultipartUpload(
            config.uploadId!!,
            bucketName,
            storageKey,
            parts,
            extras,
            object : Business.ResultListener<UploadCompletePart?> {
                override fun onFailure(response: BusinessResponse?, result: UploadCompletePart?, error: String?) {
                    // Missing error code or message reach the callback as empty strings, while the
                    // sync report falls back to "-1".
                    callback.onError(response?.errorCode ?: "", error ?: "")
                    serviceOf<AbsEarphoneEventService>()?.getCloudSyncEvent()
                            ?.reportSyncResult(false, param.getDevId() ?: "", response?.errorCode ?: "-1", error ?: "")
                }

                override fun onSuccess(response: BusinessResponse?, result: UploadCompletePart?, error: String?) {
                    // Progress is marked as complete only once the server has accepted the
                    // combined parts.
                    progressListener?.onProgress(totalFileLen, totalFileLen, 100, true)
                    callback.onSuccess(storageKey)
                }
            }
        )
    }

    private fun getUploadService(): RecordHelper {
        return uploadService
    }

    /**
     * Entry point: it must set every lateinit field before requestStorageConfig runs, because that
     * method and its callbacks read them.
     */
    fun uploadFile(
        param: TranscribeParam,
        name: String,
        suffix: String,
        bizType: String,
        path: String,
        callback: UploadCallback,
        getConfigCallBack: (String) -> Unit,
        progressListener: UploadProgressListener?
    ) {
        this.param = param
        this.name = name
        this.suffix = suffix
        this.bizType = bizType
        this.path = path
        this.getConfigCallBack = getConfigCallBack
        requestStorageConfig(callback, progressListener)
    }

    companion object
}
