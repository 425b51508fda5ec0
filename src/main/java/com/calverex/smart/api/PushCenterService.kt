/*
 * The push center, as the app's call alerts use it: it wakes the phone's screen for an incoming
 * call.
 */
package com.calverex.smart.api

import android.content.Context
import unnamed.ServiceHandle

abstract class PushCenterService : ServiceHandle() {
    abstract fun wakeUpScreen(context: Context)
}
