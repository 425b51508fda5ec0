/*
 * Adapts the Business network layer's result listener to IAudioFolderCallBack. Success passes the
 * parsed result to callback.a, and failure logs the error and forwards its code and message to
 * onError.
 */
package com.calverex.smart.earphone.enhance

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.FolderWriteResult
import com.calverex.smart.earphone.enhance.api.listener.IAudioFolderCallBack

/**
 * Business 层写操作回调。
 */
internal class FolderWriteCallback(
    private val callback: IAudioFolderCallBack,
) : Business.ResultListener<FolderWriteResult> {

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: FolderWriteResult?,
        apiName: String?,
    ) {
        // A null result is replaced by a default FolderWriteResult, so callback.a never receives
        // null.
        callback.a(bizResult ?: FolderWriteResult())
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: FolderWriteResult?,
        apiName: String?,
    ) {
        // If bizResponse is null, the log shows code=null and msg=null.
        L.e("AIBUDS_CLOUD_SYNC_" + "AudioFolderServiceImpl", "write onFailure: code=${bizResponse?.errorCode}, " +
                "msg=${bizResponse?.errorMsg}, api=$apiName")
        // Any bizResult delivered with a failure is dropped, and both arguments are null when
        // bizResponse is null.
        callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }
}
