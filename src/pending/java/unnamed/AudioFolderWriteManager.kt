/*
 * Routes write operations on audio folders and records to a data source and reports each outcome
 * through a Business.ResultListener. Rename, create and delete give the repository a callback
 * object built around the listener. Move and restore instead run in a coroutine on the shared
 * scope. There, suspendRequest turns the repository callback into an ApiResult. Failures pass
 * through mapErrorCode before reaching the listener, and successes are forwarded unchanged.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.FolderWriteResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AudioFolderWriteManager {

    private val repository: FolderDataSource = FolderDataSource()

    /**
     * One scope is shared by every move and restore call for as long as the object lives, so
     * launched work is not bound to any caller's lifecycle.
     */
    private val scope: CoroutineScope =
        CoroutineScope(JobFactory.create() + DispatcherProvider.background())

    fun renameFolder(
        folderId: String,
        newName: String,
        listener: Business.ResultListener<FolderWriteResult>
    ) {
        // The trimmed name is used for both the request and the callback, so "  Notes " is sent
        // and reported as "Notes".
        val normalizedName = newName.trim()
        repository.renameFolder(
            folderId,
            normalizedName,
            RenameFolderCallback(normalizedName, folderId, listener)
        )
    }

    fun createFolder(
        folderName: String,
        listener: Business.ResultListener<FolderWriteResult>
    ) {
        repository.createFolder(
            folderName,
            CreateFolderCallback(listener, folderName)
        )
    }

    fun deleteFolder(
        folderId: String,
        listener: Business.ResultListener<FolderWriteResult>
    ) {
        repository.deleteFolder(
            folderId,
            DeleteFolderCallback(folderId, listener)
        )
    }

    fun moveRecords(
        recordIds: List<String>,
        targetFolderId: String?,
        listener: Business.ResultListener<FolderWriteResult>
    ) {
        // The listener is called from inside this coroutine, on the scope's dispatcher rather than
        // on the caller's thread.
        scope.launch {
            val moveResult = suspendRequest<FolderWriteResult> { callback ->
                repository.moveRecords(recordIds, targetFolderId, callback)
            }

            if (!moveResult.isSuccess) {
                val mapped = mapErrorCode(moveResult.bizResponse)
                listener.onFailure(mapped, moveResult.bizResult, moveResult.apiName)
                return@launch
            }

            listener.onSuccess(moveResult.bizResponse, moveResult.bizResult, moveResult.apiName)
        }
    }


    fun restoreRecords(
        recordIds: List<String>,
        listener: Business.ResultListener<FolderWriteResult>
    ) {
        // An empty list fails at once, on the caller's thread, before any request is made or
        // coroutine is started.
        if (recordIds.isEmpty()) {
            L.e("AIBUDS_CLOUD_SYNC_AudioFolderWriteManager", "restoreFromRecycleBin: empty recordIds")
            val errResp = BusinessResponse()
            errResp.errorCode = FolderErrorCode.MOVE_COUNT_LIMIT.codeStr()
            errResp.errorMsg = "Restore recordIds is empty"
            listener.onFailure(errResp, null, null)
            return
        }

        scope.launch {
            val restoreRes = suspendRequest<FolderWriteResult> { lis ->
                repository.restoreRecords(recordIds, lis)
            }
            if (!restoreRes.isSuccess) {
                val mapped = mapErrorCode(restoreRes.bizResponse)
                listener.onFailure(mapped, restoreRes.bizResult, restoreRes.apiName)
                return@launch
            }

            listener.onSuccess(restoreRes.bizResponse, restoreRes.bizResult, restoreRes.apiName)
        }
    }

    // Translates the server error code; a missing response becomes UNKNOWN.
    private fun mapErrorCode(bizResponse: BusinessResponse?): BusinessResponse {
        if (bizResponse == null) {
            val fallback = BusinessResponse()
            fallback.errorCode = ErrorCode2.UNKNOWN.codeStr()
            return fallback
        }
        // The incoming response is changed in place and returned, so the object the caller passed
        // in now carries the mapped code.
        bizResponse.errorCode = FolderErrorCode.mapServerCode(bizResponse.errorCode)
        return bizResponse
    }

    private suspend fun <T> suspendRequest(
        request: (Business.ResultListener<T>) -> Unit
    ): ApiResult<T> = suspendCancellableCoroutine { cont ->
        request(ResultContinuationListener(cont))
    }

    /**
     * Bundles the success flag, error response, result payload and API name that the listener
     * methods take.
     */
    private class ApiResult<T>(
        val isSuccess: Boolean,
        errorResp: BusinessResponse?,
        succObj: T?,
        val apiName: String?
    ) {
        val bizResponse: BusinessResponse?
        val bizResult: T?

        init {
            bizResponse = errorResp
            bizResult = succObj
        }
    }
}
