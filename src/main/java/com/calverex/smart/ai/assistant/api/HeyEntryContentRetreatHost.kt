/*
 * A screen that moves its assistant entry out of the way of the lists it is told of.
 */
package com.calverex.smart.ai.assistant.api

import android.view.View

interface HeyEntryContentRetreatHost {
    fun registerRetreatTarget(target: View)
    fun unregisterRetreatTarget(target: View)
}
