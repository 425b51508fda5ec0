/*
 * Tells the tasks of a mini app's API bridge that their container is gone: once cancelled, a task
 * that hasn't run yet does nothing.
 */
package unnamed

class CancelToken {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun isCancelled(): Boolean = cancelled
}
