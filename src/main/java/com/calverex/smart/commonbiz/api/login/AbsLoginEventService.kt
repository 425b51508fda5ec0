/*
 * The sign-in service: opens the sign-in page. No sign-in service is rebuilt, so nothing registers
 * it.
 */
package com.calverex.smart.commonbiz.api.login

import android.content.Context
import unnamed.ServiceHandle

abstract class AbsLoginEventService : ServiceHandle() {
    abstract fun goLogin(context: Context, clearTask: Boolean)
}
