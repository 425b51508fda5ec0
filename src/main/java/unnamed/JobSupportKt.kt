/*
 * Job pieces that JobUtilsKt builds on: a completable job, a cancellation with a message, and a
 * completion handler that disposes a handle.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

@Suppress("FunctionName")
fun CompletableJobImpl(parent: Job?): CompletableJob = Job(parent)

object CancellationMessageFactory {
    fun create(message: String, cause: Throwable?): CancellationException =
        CancellationException(message).apply { if (cause != null) initCause(cause) }
}

class DisposableHandleWrapper(private val handle: DisposableHandle) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = handle.dispose()
}
