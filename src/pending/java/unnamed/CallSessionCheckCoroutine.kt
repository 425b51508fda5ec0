/*
 * Checks that a call's session can still be answered before routing it. If it can, the call is
 * dispatched on the provider's dispatcher; otherwise a general error is reported.
 */
package unnamed

import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.checkCallSession(
    call: ThingCall,
    onError: ((ThingCallError) -> Unit)?,
    onSuccess: (() -> Unit)
) {
    // 校验会话状态是否可接听
    val sessionStatus = MqttCallBridge.sessionChecker.checkSession(call.sessionId, call.targetId)
    // A failed check, a false result and a null result all take the error branch.
    if (sessionStatus.isSuccess && sessionStatus.getOrNull() == true) {
        launch(DispatcherProvider.dispatcher()) {
            CallRouter.dispatch(call, onSuccess, onError)
        }
    } else {
        CallModuleLog.error(MqttCallBridge.tag, "session status is not calling")
        onError?.invoke(ThingCallError.GENERAL)
    }
}
