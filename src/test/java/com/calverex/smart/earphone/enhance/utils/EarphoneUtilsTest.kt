/*
 * Checks EarphoneUtils helpers: copyFields copies same-named public fields between objects,
 * formatTime renders epoch milliseconds as local time to the minute, and getCurrentUid gives an
 * empty string when no user is signed in.
 */
package com.calverex.smart.earphone.enhance.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class EarphoneUtilsTest {
    /**
     * Src.on is a nullable Boolean left null and size is an Int, so these two fields hit the
     * copy's edge cases.
     */
    class Src(@JvmField var name: String? = "n", @JvmField var on: Boolean? = null, @JvmField var size: Int = 4)
    class Dest(@JvmField var name: String? = null, @JvmField var on: Boolean = true, @JvmField var size: Long = 0)

    @Test
    fun copiesSameNamedFieldsOfOneTypeAndFormatsTimesAndReadsNoUserWithoutSignIn() {
        val dest = Dest()
        EarphoneUtils.copyFields(Src(), dest)
        // A null Boolean goes over as false; Int and Long differ, so size is left alone.
        assertEquals("n", dest.name)
        assertEquals(false, dest.on)
        assertEquals(0L, dest.size)

        val zone = TimeZone.getDefault()
        try {
            // formatTime follows the default zone, so it is pinned to UTC for epoch 0 to read as
            // midnight and restored afterwards.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            assertEquals("1970-01-01 00:00", EarphoneUtils.formatTime(0))
        } finally {
            TimeZone.setDefault(zone)
        }
        assertEquals("", EarphoneUtils.getCurrentUid())
    }
}
