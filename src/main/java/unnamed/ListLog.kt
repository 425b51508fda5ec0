/*
 * The device list's log.
 */
package unnamed

object ListLog {
    fun log(message: String) = logDeviceList(message)
}
