/*
 * A device message from the MQTT channel: its protocol number and its JSON payload.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class MqttMessage(val protocol: Int, val data: String?) {
    /** The payload as a JSON object, or null when there is none or it is no object. */
    fun toJson(): JSONObject? = runCatching { data?.let { JSON.parseObject(it) } }.getOrNull()
}
