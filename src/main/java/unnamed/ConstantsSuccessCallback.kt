/*
 * Success half of the getConstants pair built in ConstantsTask. It logs the reply at info level
 * and wraps the raw data in an ApiResult2 flagged as successful. That result carries the start
 * time captured before the request and the elapsed time read now, and it goes to the caller's
 * callback if one was supplied.
 */
package unnamed

import android.os.SystemClock
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.calverex.android.universal.apimanager.ApiCallback

/**
 * startTime has to come from SystemClock.elapsedRealtime, as it does in ConstantsTask, because it
 * is paired with a later reading of that same monotonic clock; a wall-clock value would make the
 * pair meaningless.
 */
class ConstantsSuccessCallback internal constructor(
    private val bridge: ApiBridge,
    private val callback: IGZLResultCallback2<ApiResult2>?,
    private val startTime: Long
) : ApiCallback<Any> {
    override fun invoke(data: Any) {
        // The bridge itself serves as the logger, and the line is written only when the bridge
        // reports info logging as enabled.
        val loggable: Loggable = bridge
        if (loggable.isEnabled(LogLevel.I)) {
            loggable.logI("API(getConstants) <-- (SUCCESS)")
        }
        val resultCallback = callback
        // A null callback means nobody wants the result: the log line is still written, but no
        // ApiResult2 is created.
        if (resultCallback != null) {
            // Both end points are passed as they are; a reply arriving 250 ms after a request
            // started at 1000 ms passes 1000 and 1250.
            resultCallback.onSuccess(ApiResult2.Factory.create(data, true, startTime, SystemClock.elapsedRealtime()))
        }
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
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
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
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
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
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
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
    }
}
