/*
 * Turns the server's rename reply, which carries a FolderVO, into a call on the caller's
 * FolderWriteResult listener. Successful replies are judged by their status inside a coroutine on
 * AudioFolderWriteManager.scope. Failures are passed on at once on the calling thread. Every
 * response goes through AudioFolderWriteManager.normalizeResponse before the listener sees it, and
 * the listener's result argument is always null.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.bean.FolderVO
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.FolderWriteResult
import kotlinx.coroutines.launch

class RenameFolderCallback(
    private val folderName: String,
    private val parentId: String?,
    private val listener: Business.ResultListener<FolderWriteResult>
) : Business.ResultListener<FolderVO> {

    override fun onSuccess(
        response: BusinessResponse?,
        result: FolderVO?,
        apiName: String?
    ) {
        handleSuccess(response, result, apiName)
    }

    override fun onFailure(
        response: BusinessResponse?,
        result: FolderVO?,
        apiName: String?
    ) {
        handleFailure(response, result, apiName)
    }

    private fun handleSuccess(
        response: BusinessResponse?,
        result: FolderVO?,
        apiName: String?
    ) {
        // The status check and the listener call run in a coroutine on the manager's shared scope,
        // so onSuccess returns before the caller's listener is notified.
        AudioFolderWriteManager.scope.launch {
            when (result?.status) {

                FolderState.BACKEND_FAILED -> {
                    L.d("AIBUDS_CLOUD_SYNC_AudioFolderWriteManager", "renameFolder onSuccess, but backend worker failed.")
                    FolderWriteResult.Builder<Void>()
                        .setMessage("Restore folder failed after backend worker failure.")
                        .setBusinessResponse(AudioFolderWriteManager.normalizeResponse(response))
                        .build()
                        .toErrorResultListener(
                            AudioFolderWriteManager.normalizeResponse(response),
                            listener,
                            "AIBUDS_CLOUD_SYNC_AudioFolderWriteManager"
                        )
                }

                // A null result, or a result whose status is null, is handled the same way as
                // BACKEND_SUCCESS and BACKEND_DISABLE: the caller gets onSuccess with a null result.
                FolderState.BACKEND_SUCCESS,
                FolderState.BACKEND_DISABLE,
                null -> {
                    listener.onSuccess(AudioFolderWriteManager.normalizeResponse(response), null, apiName)
                }

                else -> {
                    // Any other status is only logged, and the caller's listener is never called
                    // for this reply.
                    L.e("AIBUDS_CLOUD_SYNC_AudioFolderWriteManager", "renameFolder onSuccess, but backend worker result not success or failed.")
                }
            }
        }
    }

    private fun handleFailure(
        response: BusinessResponse?,
        result: FolderVO?,
        apiName: String?
    ) {
        L.e("AIBUDS_CLOUD_SYNC_AudioFolderWriteManager", "renameFolder onFailure: code=${response?.errorCode}, msg=${response?.errorMsg}")
        // Failure is passed on synchronously, unlike success, and the FolderVO from the server is
        // dropped.
        listener.onFailure(AudioFolderWriteManager.normalizeResponse(response), null, apiName)
    }
}
