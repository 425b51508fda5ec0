/*
 * Runs small, self-contained units with fixed inputs and checks each exact output. The units
 * include lookup tables, parameter maps, API-level filters, zip name decoding, an Rx Maybe, AI
 * attribute JSON, a timer, association strategy choice, a callback registry, a consensus op and a
 * camera mode call. No Robolectric runner is used, so none of these units needs an Android
 * context.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** Plain computations: audio level, build-mode codes, call tactic table, calendar params. */
class PlainComputationsTest {

    @Test
    fun audioLevelMeterPeakOfHalfScaleSampleIsHalf() {
        // The bytes 0x00, 0x40 read little-endian give 0x4000 = 16384. For one channel the peak is
        // 16384 / 32768 = 0.5.
        assertEquals(0.5f, AudioLevelMeter.computeLevel(byteArrayOf(0x00, 0x40), 1, LevelAlgorithm.PEAK)!!, 1e-6f)
        assertNull("one byte holds no whole sample", AudioLevelMeter.computeLevel(byteArrayOf(1), 1))
    }

    @Test
    fun buildModeLooksUpItsCode() {
        // The code "2" maps to EXEC; an unknown code gives null instead of throwing.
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
        // A null maxSeconds leaves the key out entirely rather than storing a null value.
        assertFalse(params.containsKey("maxSeconds"))
    }

    @Test
    fun sdkLevelFiltersPlaceApi26() {
        val device = DeviceInfo2(26)
        // API 26 lies inside 15..27, 26..27 and ≤27, so the first four report true; it is above
        // 19, so the last two report false.
        assertEquals(listOf(true, true, true, true, false, false), listOf(
            Api15To27Filter(device), Api15To27Predicate(device), Api26To27Filter(device), Api27OrBelowFilter(device),
            Api19OrBelowFilter(device), Api19OrBelowPredicate(device)
        ))
    }

    @Test
    fun zipNamesInBadUtf8AreRefused() {
        val utf8 = CharsetZipEncoding(Charsets.UTF_8)
        // Valid UTF-8 decodes unchanged. 0xC3 starts a two-byte sequence, but 0x28 is not a
        // continuation byte, so decoding throws IOException instead of substituting characters.
        assertEquals("Ä.txt", utf8.decode("Ä.txt".toByteArray()))
        org.junit.Assert.assertThrows(java.io.IOException::class.java) { utf8.decode(byteArrayOf(0xC3.toByte(), 0x28)) }
    }

    @Test
    fun callableMaybeCompletesOnNullAndSucceedsOnAValue() {
        // A callable returning null completes the Maybe with no value, while a non-null result is
        // emitted as its single value.
        CallableMaybe<String> { null }.test().assertComplete().assertNoValues()
        CallableMaybe { "v" }.test().assertValue("v")
    }

    @Test
    fun aiAttributesBecomeOneJsonObject() {
        fun attribute(type: Int, payloadType: Int, value: String) =
            com.calverex.smart.plugin.tuniaistreammanager.bean.Attribute().also { it.type = type; it.payloadType = payloadType; it.value = value }
        // Each attribute becomes one key of a single object. The "12" with payload type 4 comes
        // out as a JSON number, while "en" stays a string.
        assertEquals("""{"language":"en","payloadsEndDataID":12}""",
            AttributeJsonConverter.attributesToJson(listOf(attribute(1001, 6, "en"), attribute(1002, 4, "12"))))
        // An empty list gives null rather than an empty object.
        assertNull(AttributeJsonConverter.attributesToJson(emptyList()))
    }

    @Test
    fun answerTimerFiresOnceItsTimeoutHasPassed() {
        val fired = java.util.concurrent.CountDownLatch(1)
        AnswerResponseTimer(50) { fired.countDown() }
        // The latch waits up to five seconds, well past the timer's 50, so the test fails only if
        // the timer never fires.
        org.junit.Assert.assertTrue(fired.await(5, java.util.concurrent.TimeUnit.SECONDS))
    }

    @Test
    fun cdmModeScansForRemoteControlsUnlessTheirMacIsKnown() {
        fun device(mac: String) = com.calverex.smart.sdk.bean.DeviceBean().apply {
            this.mac = mac
            productBean = com.calverex.smart.sdk.bean.ProductBean().apply { category = "fdq" }
        }
        // With category "fdq", a MAC that does not start with "dc:23:4a" and the value 500, the
        // resolver chooses the MFD scan.
        assertEquals(AssociationStrategy.CDM_MFD_SCAN, CdmModeResolver.getCdmMode(device("AA:BB"), 500))
        // A MAC starting with "dc:23:4a" switches to association by MAC at the same 500.
        assertEquals(AssociationStrategy.CDM_BY_MAC, CdmModeResolver.getCdmMode(device("dc:23:4a"), 500))
        // With 300, the unknown MAC also falls back to association by MAC.
        assertEquals(AssociationStrategy.CDM_BY_MAC, CdmModeResolver.getCdmMode(device("AA:BB"), 300))
    }

    @Test
    fun callbackRegistryFindsOnlyWhatWasPut() {
        val callback = com.facebook.react.bridge.Callback { }
        CallbackRegistry.getInstance().putCallback("u1", callback)
        // The registry is a shared singleton and returns the same instance that was put; an
        // unknown id gives null.
        org.junit.Assert.assertSame(callback, CallbackRegistry.getInstance().getCallback("u1"))
        assertNull(CallbackRegistry.getInstance().getCallback("unknown"))
    }

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    @Test
    fun consensusOpKeepsTheFirstDecision() {
        val completed = mutableListOf<Any?>()
        val op = object : ConsensusOp<String>() {
            override fun prepare(affected: String): Any? = "decided by $affected"
            override fun complete(affected: String, failure: Any?) { completed.add(failure) }
        }
        // The first transform calls prepare and fixes the decision; the call with "b" returns a's
        // decision without deciding again.
        assertEquals("decided by a", op.transform("a"))
        assertEquals("decided by a", op.transform("b"))
        // complete runs on every transform and always receives the first decision as its failure
        // value.
        assertEquals(listOf<Any?>("decided by a", "decided by a"), completed)
    }

    @Test
    fun aovPlayModeReturnsTheCameraCodeOrMinusOne() {
        val camera = object : com.calverex.smart.camera.api.ThingCameraInterface {
            override fun setAovPlayMode(mode: Int) = mode * 10
        }
        // The camera's own return value passes through unchanged (3 * 10); a null camera gives -1.
        assertEquals(30, CameraAovUtils.applyAovPlayMode(camera, 3))
        assertEquals(-1, CameraAovUtils.applyAovPlayMode(null, 3))
    }
}
