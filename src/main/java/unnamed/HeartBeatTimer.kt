/*
 * Passes a default 12000 timeout, the notification and the name "HeartBeatTimer" to NamedTimer.
 */
package unnamed

class HeartBeatTimer(timeout: Long = 12000, notification: () -> Unit) : NamedTimer(timeout, notification, "HeartBeatTimer")
