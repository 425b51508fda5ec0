/*
 * Runnable that dispatches one named native API call through the bridge, optionally tracked. When
 * the app's tracker exists and has tracking enabled, the call is recorded first, and the caller's
 * callback is wrapped in TrackingResultCallback so the result is recorded as well. Otherwise the
 * call goes straight through with the original callback and callbackId.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback

class ApiCallTask(
    private val cancelToken: CancelToken,
    private val bridge: ApiBridge,
    private val namespace: String,
    private val apiName: String,
    private val params: ObjectDecoder,
    private val callback: IApiResultCallback<ApiResult2>?,
    private val callbackId: String
) : Runnable {
    override fun run() {
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        // A cancelled token skips the call entirely. Any throwable from the tracker lookup,
        // recording or dispatch is swallowed, so run never throws and the callback may then never
        // be invoked.
        if (!cancelToken.isCancelled()) {
            try {
                val tracker = ApiBridge.trackerOf(bridge)
                if (tracker != null && tracker.isTrackEnabled()) {
                    tracker.recordCall(namespace, apiName, params)
                    val resultCallback = callback
                    // wrap the callback so the result is recorded by the tracker as well
                    val trackingCallback = if (resultCallback != null) TrackingResultCallback(tracker, namespace, apiName, params, resultCallback) else null
                    ApiBridge.invokeApi(bridge, namespace, apiName, params, callbackId, trackingCallback)
                } else {
                    ApiBridge.invokeApi(bridge, namespace, apiName, params, callbackId, callback)
                }
            } catch (e: Throwable) {
                // failures are deliberately ignored
            }
        }
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
    }
}
