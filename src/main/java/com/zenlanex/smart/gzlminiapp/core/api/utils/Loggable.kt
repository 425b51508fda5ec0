/*
 * Something that logs under its own tag, the simple name of its class unless it says otherwise.
 * Verbose, debug and info lines are written only while log output is on (a debuggable build);
 * warnings and errors always.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils

import android.util.Log
import com.calverex.smart.android.common.utils.L
import unnamed.LogLevel

interface Loggable {

    fun isEnabled(level: LogLevel): Boolean = level >= LogLevel.W || L.getLogStatus()

    fun logV(message: String) = write(LogLevel.V, message, null)

    fun logD(message: String) = write(LogLevel.D, message, null)

    fun logI(message: String) = write(LogLevel.I, message, null)

    fun logW(message: String) = write(LogLevel.W, message, null)

    fun logE(message: String) = write(LogLevel.E, message, null)

    fun logE(ex: Exception, message: String) = write(LogLevel.E, message, ex)

    private fun write(level: LogLevel, message: String, ex: Exception?) {
        if (isEnabled(level)) {
            val tag = javaClass.simpleName.ifEmpty { "Loggable" }
            Log.println(level.priority, tag, if (ex == null) message else message + "\n" + Log.getStackTraceString(ex))
        }
    }
}
