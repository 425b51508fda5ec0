/*
 * Turns on API tracking through the feature switch and feeds the native API tracker one request
 * result at a time. The first 99 results are only buffered. The hundredth sends a single batch of
 * 100 records through the root tracker's common-params hook. Closing the tracker afterwards sends
 * nothing more.
 */
package com.zenlanex.smart.gzlminiapp.core.track

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApiResult2
import unnamed.ObjectDecoder
import unnamed.Tracker

@RunWith(RobolectricTestRunner::class)
class NativeApiTrackerTest {

    class Request {
        @JvmField
        var url: String? = null
    }

    private class Root(val sent: MutableList<Map<String, Any>>) : Tracker(), TrackParamsProvider {
        override fun addCommonParams(params: MutableMap<String, Any>) {
            // Keeps a copy, so each entry holds what this call saw even if the map changes later.
            sent += HashMap(params)
        }
    }

    @Test
    fun hundredthResultSendsTheBatchWhenTrackingIsOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", 0)
            .edit().putBoolean("miniapp_api_track", true).commit()
        val sent = mutableListOf<Map<String, Any>>()
        val tracker = NativeApiTracker(Root(sent))
        val params = ObjectDecoder.fromJson("""{"className":"${Request::class.java.name}","data":{"url":"https://a/b"}}""")
        val ok = ApiResult2.Factory.create(null, true, 10, 15)

        repeat(99) { tracker.recordResult("net", "request", params, ok) }
        assertTrue(sent.isEmpty())
        tracker.recordResult("net", "request", params, ok)

        @Suppress("UNCHECKED_CAST")
        val records = sent.single()["callTrack"] as List<NativeApiTracker.ApiRecord>
        assertEquals(100, records.size)
        assertEquals("https://a/b", records[0].api)
        // The result was created with 10 and 15 and is recorded with time 5, their difference. The
        // api field holds the request's url.
        assertEquals(5L, records[0].time)
        // The buffer is empty after the batch, so closing adds no second send.
        tracker.close()
        assertEquals(1, sent.size)
    }
}
