/*
 * Sends stream log lines to the L logger, choosing the L method by numeric level and filling in a
 * missing tag or message.
 */
package com.calverex.sdk.aistream.log

import com.calverex.smart.android.aistream.LogPrinter
import com.calverex.smart.android.common.utils.L
import unnamed.Tracer

/** 日志打印 */
object ThingStreamLogPrinter : LogPrinter {

    override fun print(level: Int, tag: String?, message: String?) {
        // A null tag becomes "ai_stream" and a null message becomes empty text, so L never gets
        // null.
        val printTag = tag ?: "ai_stream"
        val printMessage = message ?: ""
        // Levels: 2 info, 3 warn, 4 error, 5 fatal
        when (level) {
            2 -> L.i(printTag, printMessage)
            3 -> L.w(printTag, printMessage)
            4 -> L.e(printTag, printMessage)
            // Level 5 uses L.e with a "[FATAL]" prefix so it can be told apart from level 4.
            5 -> L.e(printTag, "[FATAL] $printMessage")
        }
        // These calls run for every level, even one like 6 that printed nothing.
        Tracer.record(0)
        Tracer.step()
        Tracer.step()
        Tracer.record(0)
        Tracer.step()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.step()
        Tracer.step()
        Tracer.record(0)
    }
}
