/*
 * Stand-in for the crash-report service, whose collector server can't be had here: each report
 * is written to the log under "CrashReport", one line per report.
 */
package com.calverex.smart.crashcaught.report

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.crashcaught.report.api.ThingCrashService

class CrashReportStandIn : ThingCrashService() {
    override fun reportJavaCrash(context: Context, info: Map<String, Any>) {
        L.e("CrashReport", info.toString())
    }
}
