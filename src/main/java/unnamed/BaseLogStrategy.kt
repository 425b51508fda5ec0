/*
 * A named gray-release strategy: the app's feature switch of that name holds a JSON object of
 * flags (e.g. {"preDownloadGray":true}), and a flag that is missing or not true is off.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import org.json.JSONException
import org.json.JSONObject

abstract class BaseLogStrategy(private val strategyName: String) : Loggable {

    fun isEnabled(field: String): Boolean {
        val json = FeatureSwitch.getString(strategyName, null) ?: return false
        return try {
            JSONObject(json).optBoolean(field, false)
        } catch (e: JSONException) {
            logW("bad strategy $strategyName: ${e.message}")
            false
        }
    }
}
