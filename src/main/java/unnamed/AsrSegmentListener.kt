/* Hears the outcome of saving an ASR segment; failures are logged under the executor's tag. */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback

class AsrSegmentListener(private val executor: BaseRecordExecutor) : IResultCallback {
    override fun onSuccess() {
        L.i(executor.logTag, "asr segment saved")
    }

    override fun onError(code: String?, error: String?) {
        L.e(executor.logTag, "asr segment save failed: $code, $error")
    }
}
