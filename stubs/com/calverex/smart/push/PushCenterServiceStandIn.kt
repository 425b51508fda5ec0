/*
 * Stand-in for the push module (not in this repository) behind PushCenterService: it wakes the
 * screen with a short wake lock that turns it on.
 */
package com.calverex.smart.push

import android.content.Context
import android.os.PowerManager
import com.calverex.smart.api.PushCenterService

class PushCenterServiceStandIn : PushCenterService() {
    @Suppress("DEPRECATION")
    override fun wakeUpScreen(context: Context) {
        val power = context.getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return
        if (power.isInteractive) return
        power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "push:wake")
            .acquire(WAKE_MILLIS)
    }

    private companion object {
        const val WAKE_MILLIS = 10_000L
    }
}
