/*
 * Reports a photo screen's taps to the app's statistics service: the event id with the action and,
 * when given, its value. Nothing is sent without an event id or a registered service.
 */
package unnamed

import com.calverex.smart.statapi.StatService

object StatReporter {
    @JvmStatic
    @JvmOverloads
    fun report(eventId: String?, action: String, value: String? = null) {
        if (eventId.isNullOrEmpty()) return
        val service = ServiceLocator.findService(StatService::class.java.name) as? StatService ?: return
        val params = HashMap<String, Any>()
        params["action"] = action
        if (value != null) params["value"] = value
        service.reportEventWithParams(eventId, params)
    }

    @JvmStatic
    fun logEvent(eventId: String?, action: String) = report(eventId, action)
}
