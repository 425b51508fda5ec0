/*
 * Declares the contract for showing a system notification from a context.
 */
package com.calverex.smart.messagepush.api

import android.content.Context
import unnamed.ServiceHandle

abstract class AbsSystemNotifyManagerService : ServiceHandle() {
    abstract fun showSystemNotification(context: Context)
}
