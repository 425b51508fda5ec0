/*
 * Reacts to app events by releasing the whole-house service on logout, while routing does nothing.
 */
package com.calverex.smart

import android.content.Context
import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import unnamed.AppEventRouter

class HomeAdvLoginoutEvent : AppEventRouter() {
    override fun invokeEvent(
        eventName: String,
        bundle: Bundle
    ) {
        // Release the whole-house service when the user logs out
        if (eventName == "global_user_event" && !bundle.getBoolean("login")) {
            // A missing login key reads as false, so such a global_user_event also releases, and a
            // null service skips the call.
            serviceOf<AbsWholeHouseService>()?.release()
        }

    }

    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {

    }
}
