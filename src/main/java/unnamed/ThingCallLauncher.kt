/*
 * Hands an incoming call to the call module: the module's page opens by its route
 * ("<scheme>://rtcCall") with the call under "thing_call". A call with no session can't be
 * answered and is reported as a general error.
 */
package unnamed

import android.os.Bundle
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallError

class ThingCallLauncher {

    fun callIn(call: ThingCall, onSuccess: () -> Unit, onError: (ThingCallError) -> Unit) {
        if (call.sessionId.isNullOrEmpty()) {
            onError(ThingCallError.GENERAL)
            return
        }
        val extras = Bundle()
        extras.putParcelable("thing_call", call)
        Router2.open(ServiceLocator.getContext(), Router2.getScheme() + "://rtcCall", extras)
        onSuccess()
    }

    companion object {
        @JvmField
        val instance = ThingCallLauncher()
    }
}
