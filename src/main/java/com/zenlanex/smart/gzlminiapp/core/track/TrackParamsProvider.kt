/*
 * A tracker in the tracker tree that adds its common params to every event sent below it
 * (TrackEventBuilder.send hands the params map to the nearest one up the chain).
 */
package com.zenlanex.smart.gzlminiapp.core.track

interface TrackParamsProvider {
    fun addCommonParams(params: MutableMap<String, Any>)
}
