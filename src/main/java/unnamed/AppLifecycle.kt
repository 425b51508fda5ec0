/*
 * Whether the app is up in front: one of its screens is resumed.
 */
package unnamed

object AppLifecycle {
    @JvmStatic
    fun isStarted(): Boolean = ActivityTracker.getTopActivity() != null
}
