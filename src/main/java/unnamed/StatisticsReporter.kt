/*
 * Reports statistics events through the app's event tracking (SmartApiFacade.event): a value
 * under a key, or the time between startEvent and stopEvent of the same event and cookie, sent as
 * "duration" in milliseconds. A stop with no start sends nothing.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

object StatisticsReporter {
    private val starts = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun startEvent(event: String, cookie: String) {
        starts["$event|$cookie"] = System.currentTimeMillis()
    }

    @JvmStatic
    fun stopEvent(event: String, cookie: String) {
        val start = starts.remove("$event|$cookie") ?: return
        SmartApiFacade.event(event, mapOf("duration" to System.currentTimeMillis() - start))
    }

    @JvmStatic
    fun report(key: String, value: Any) {
        SmartApiFacade.event(key, mapOf("value" to value))
    }
}
