/*
 * The tracking sampling settings of the mini-app runtime, as a JSON feature switch
 * ("gzl_sampling_config", e.g. {"debug":true}); null while no such setting was delivered.
 */
package unnamed

import org.json.JSONObject

class SamplingConfig private constructor(private val debugEnabled: Boolean) {

    fun isDebugEnabled(): Boolean = debugEnabled

    companion object {
        fun getInstance(): SamplingConfig? {
            val json = FeatureSwitch.getString("gzl_sampling_config", null) ?: return null
            return SamplingConfig(JSONObject(json).optBoolean("debug", false))
        }
    }
}
