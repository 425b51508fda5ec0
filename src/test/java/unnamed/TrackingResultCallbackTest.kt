/*
 * Checks that TrackingResultCallback records each API result with NativeApiTracker before it hands
 * the result to the caller, even when the caller throws. Root collects the common params the
 * tracker adds when it flushes. The callTrack list it captures therefore shows each recorded
 * result's type and time.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback
import com.zenlanex.smart.gzlminiapp.core.track.NativeApiTracker
import com.zenlanex.smart.gzlminiapp.core.track.TrackParamsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingResultCallbackTest {

    private class Root(val sent: MutableList<Map<String, Any>>) : Tracker(), TrackParamsProvider {
        override fun addCommonParams(params: MutableMap<String, Any>) {
            sent += HashMap(params)
        }
    }

    @Test
    fun resultsAreRecordedBeforeTheCallerHearsThem() {
        // The miniapp_api_track switch in the feature_switch preferences is turned on so that
        // tracking is active for this test.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0)
            .edit().putBoolean("miniapp_api_track", true).commit()
        val sent = mutableListOf<Map<String, Any>>()
        val tracker = NativeApiTracker(Root(sent))
        val heard = mutableListOf<String>()
        val caller = object : IApiResultCallback<ApiResult2> {
            override fun onSuccess(result: ApiResult2, callbackId: String?) {
                heard += "ok:$callbackId"
            }

            override fun onFail(result: ApiResult2, callbackId: String?) {
                throw IllegalStateException("caller broke")
            }
        }
        val wrapper = TrackingResultCallback(tracker, "net", "request", ObjectDecoder.fromJson("{}"), caller)

        // A successful result spanning 10 to 15 is expected to be recorded with a time of 5.
        wrapper.onSuccess(ApiResult2.Factory.create(null, true, 10, 15), "7")
        // The caller's exception still propagates, yet the fail record with time 40 - 20 = 20 is
        // kept, which shows recording happens first.
        assertThrows(IllegalStateException::class.java) {
            wrapper.onFail(ApiResult2.Factory.create(null, false, 20, 40), null)
        }
        // An argument that is not a result fails the cast, so it leaves no record and never
        // reaches the caller.
        assertThrows(ClassCastException::class.java) { wrapper.onSuccess("not a result", "8") }
        // flushRecords hands all records to Root at once, as a callTrack entry in a single params
        // map.
        tracker.flushRecords()

        assertEquals(listOf("ok:7"), heard)
        @Suppress("UNCHECKED_CAST")
        val records = sent.single()["callTrack"] as List<NativeApiTracker.ApiRecord>
        assertEquals(listOf("success" to 5L, "fail" to 20L), records.map { it.type to it.time })
    }
}
