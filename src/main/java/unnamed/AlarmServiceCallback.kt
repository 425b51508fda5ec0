/*
 * Runs the security alarm screen's commands on the alarm service as suspending calls: each
 * answers the alarm as it stands after the command (null once it has ended), or throws
 * ActionFailedException with the service's error.
 */
package unnamed

import com.calverex.security.alarm.bean.AlarmStatusBean
import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AlarmServiceCallback(private val service: AbsSecurityAlarmService) {

    suspend fun send(action: AlarmAction): AlarmStatusBean? = suspendCancellableCoroutine { cont ->
        service.sendAction(action, object : IThingResultCallback<AlarmStatusBean?> {
            override fun onSuccess(result: AlarmStatusBean?) = cont.resume(result)

            override fun onError(errorCode: String?, errorMessage: String?) =
                cont.resumeWithException(ActionFailedException(errorMessage ?: errorCode))
        })
    }

    class ActionFailedException(message: String?) : Exception(message)
}
