/*
 * The recording limits of the app config: the maximum duration (minutes), what happens on
 * reaching it and whether a notification tells the user so.
 */
package com.calverex.smart.earphone.enhance.common.config.bean

class RecordConfig(
    var maxDurationMinutes: Int = 120,
    var maxDurationAction: RecordMaxDurationAction = RecordMaxDurationAction.STOP,
    var showTimeLimitNotification: Boolean = true,
) {
    companion object {
        /** Reads maxDurationMinutes, maxDurationAction (STOP or RESTART), showTimeLimitNotification. */
        fun from(map: Map<*, *>?): RecordConfig {
            val config = RecordConfig()
            if (map == null) return config
            (map["maxDurationMinutes"] as? Number)?.let { config.maxDurationMinutes = it.toInt() }
            (map["maxDurationAction"] as? String)?.let { name ->
                RecordMaxDurationAction.values().firstOrNull { it.name == name }?.let { config.maxDurationAction = it }
            }
            (map["showTimeLimitNotification"] as? Boolean)?.let { config.showTimeLimitNotification = it }
            return config
        }
    }
}
