/*
 * Why an unlock from a door-bell call can't start: the lock is not in the home, or it is offline.
 */
package unnamed

object LockErrorCode {
    const val DEVICE_NOT_FOUND = 1
    const val DEVICE_OFFLINE = 2
}
