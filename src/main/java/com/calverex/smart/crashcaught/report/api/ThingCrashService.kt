/*
 * The crash-report service's contract: screens hand it what went wrong, as a map, for the crash
 * collector.
 */
package com.calverex.smart.crashcaught.report.api

import android.content.Context
import unnamed.ServiceHandle

abstract class ThingCrashService : ServiceHandle() {
    abstract fun reportJavaCrash(context: Context, info: Map<String, Any>)
}
