/*
 * Gives the coroutine scheduler a fixed task mode and does no work when the task completes.
 */
package unnamed

import kotlinx.coroutines.scheduling.TaskContext

/**
 * Task context that only carries the execution mode of the task.
 */
internal class TaskModeContext(override val taskMode: Int) : TaskContext {
    override fun afterTask() {
        // Nothing to do once the task is done
    }
}
