/*
 * Runs the device list's background tasks one after another, in the order given, on the app's
 * single scheduler.
 */
package unnamed

object TaskExecutor {
    fun execute(task: () -> Unit) {
        Schedulers.getSingleScheduler().execute(task)
    }
}
