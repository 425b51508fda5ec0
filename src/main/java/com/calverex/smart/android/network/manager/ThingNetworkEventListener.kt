/*
 * Feeds each call of the app's main HTTP client into ThingNetworkMonitor: the call's start, the
 * end of its response headers (timed from the start), its failure, and its end.
 */
package com.calverex.smart.android.network.manager

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Response
import java.io.IOException

class ThingNetworkEventListener : EventListener() {
    private var startTimeNs = System.nanoTime()

    override fun callStart(call: Call) {
        startTimeNs = System.nanoTime()
        ThingNetworkMonitor.onCallStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        ThingNetworkMonitor.onResponseHeadersEnd(call, startTimeNs, response)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        ThingNetworkMonitor.onCallFailed(call, startTimeNs, ioe)
    }

    override fun callEnd(call: Call) {
        ThingNetworkMonitor.onCallEnd(call)
    }

    companion object {
        /** One listener per call, so each call keeps its own start time. */
        @JvmField
        val FACTORY = EventListener.Factory { ThingNetworkEventListener() }
    }
}
