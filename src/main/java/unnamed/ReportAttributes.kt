/*
 * The attributes of a light-scene auto-adapt report: the run's trace id, where it came from
 * (0 new room or group, 1 room relation change), the entity and scene counts, and for a rejected
 * input an error code and message. toMap leaves out what is unset.
 */
package unnamed

class ReportAttributes {
    var traceId: String? = null
    var from: Int = 0
    var deviceCount: Int = 0
    var sceneCount: Int = 0
    var error_code: Int = 0
    var error_msg: String? = null

    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        traceId?.let { map["traceId"] = it }
        map["from"] = from
        map["deviceCount"] = deviceCount
        map["sceneCount"] = sceneCount
        if (error_code != 0) map["error_code"] = error_code
        error_msg?.let { map["error_msg"] = it }
        return map
    }
}
