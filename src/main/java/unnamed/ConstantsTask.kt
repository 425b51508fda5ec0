/*
 * Runnable that sends one getConstants request through the bridge's API manager. It logs the
 * outgoing call and stamps a start time, which the paired success and failure callbacks use to
 * time the reply.
 */
package unnamed

import android.os.SystemClock
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable

class ConstantsTask(
    private val cancelToken: CancelToken,
    private val bridge: ApiBridge,
    private val callback: IGZLResultCallback2<ApiResult2>?
) : Runnable {
    override fun run() {
        // A cancelled token ends the task before any logging or request happens.
        if (cancelToken.isCancelled()) {
            return
        }
        try {
            val loggable: Loggable = bridge
            if (loggable.isEnabled(LogLevel.I)) {
                loggable.logI("API(getConstants) --> ")
            }
            val startTime = SystemClock.elapsedRealtime()
            bridge.apiManager()
                .invokeMethod(ApiBridge.constantsRequestOf(bridge), ConstantsSuccessCallback(bridge, callback, startTime),
                    ConstantsFailureCallback(bridge, callback, startTime))
        } catch (e: Throwable) {
            // failures are deliberately ignored
        }
    }
}
