/*
 * Reports the result of saving file data: failures are logged as errors under the owning
 * executor's log tag.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Callback for file save operation results
 */
class SaveFileResultCallback(private val executor: BaseRecordExecutor) : IResultCallback {

    override fun onError(code: String?, error: String?) {
        Tracer.trace()
        // Null code or error values appear as the text null.
        L.e(executor.logTag, "saveFileData code:$code, error:$error")
        Tracer.trace()
    }

    override fun onSuccess() {
        executor.logTag

    }

}
