package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** Part E's plain computations: audio level, build-mode codes, call tactic table, calendar params. */
class PartEComputationsTest {

    @Test
    fun audioLevelMeterPeakOfHalfScaleSampleIsHalf() {
        assertEquals(0.5f, AudioLevelMeter.computeLevel(byteArrayOf(0x00, 0x40), 1, LevelAlgorithm.PEAK)!!, 1e-6f)
        assertNull("one byte holds no whole sample", AudioLevelMeter.computeLevel(byteArrayOf(1), 1))
    }

    @Test
    fun buildModeLooksUpItsCode() {
        assertEquals(BuildMode.EXEC, BuildMode.getByValue("2"))
        assertNull(BuildMode.getByValue("9"))
    }

    @Test
    fun callTacticConfigMapsTheCentralControlCategory() {
        assertEquals(mapOf("dgnzk" to "centerControl"), CallTacticConfig.getConfig())
    }

    @Test
    fun calendarParamsLeaveOutAMissingMaxSeconds() {
        val params = CalendarParams("day", 60L, null).getParams()
        assertEquals("day", params["calType"])
        assertFalse(params.containsKey("maxSeconds"))
    }
}
