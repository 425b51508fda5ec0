/*
 * print maps a numeric level to an Android log call. Level 3 logs at WARN, using the tag
 * "ai_stream" when the tag is null. Level 5 logs at ERROR with a "[FATAL]" prefix, and level 1
 * logs nothing.
 */
package com.calverex.sdk.aistream.log

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThingStreamLogPrinterTest {

    @Test
    fun routesLevelsToLogger() {
        // Clearing first means only this test's lines are compared.
        ShadowLog.clear()
        ThingStreamLogPrinter.print(3, null, "x")
        ThingStreamLogPrinter.print(5, "t", "b")
        ThingStreamLogPrinter.print(1, "t", "none")
        val lines = ShadowLog.getLogs().map { "${it.type} ${it.tag} ${it.msg}" }
        assertEquals(listOf("${Log.WARN} ai_stream x", "${Log.ERROR} t [FATAL] b"), lines)
    }
}
