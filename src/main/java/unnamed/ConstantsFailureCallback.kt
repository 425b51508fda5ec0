/*
 * Failure half of the getConstants pair. It logs the failure payload at error level, serialized to
 * JSON with fastjson. It then reports the payload to the caller's callback as an ApiResult2
 * flagged unsuccessful, timed from the request's start to now.
 */
package unnamed

import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.calverex.android.universal.apimanager.ApiCallback

class ConstantsFailureCallback internal constructor(
    private val bridge: ApiBridge,
    private val callback: IGZLResultCallback2<ApiResult2>?,
    private val startTime: Long
) : ApiCallback<Any> {
    override fun invoke(data: Any) {
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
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
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        val loggable: Loggable = bridge
        // Serialization happens only inside this check, so the JSON string is never built when
        // error logging is off.
        if (loggable.isEnabled(LogLevel.E)) {
            loggable.logE("API(getConstants) <-- (FAILED) " + JSON.toJSONString(data))
        }
        val resultCallback = callback
        if (resultCallback != null) {
            // The data object goes into the result as received, and it is delivered through onFail
            // rather than onSuccess, with the same start time used on the success path.
            resultCallback.onFail(ApiResult2.Factory.create(data, false, startTime, SystemClock.elapsedRealtime()))
        }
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
        Tracer.step()
        Tracer.advance(0)
        Tracer.step()
        Tracer.step()
        Tracer.advance(0)
        Tracer.advance(0)
    }
}
