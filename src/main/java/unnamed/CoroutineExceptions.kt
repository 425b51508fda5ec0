/*
 * Helpers for reporting a coroutine's failure: one exception that carries a failing handler's
 * error beside the original, and a marker that records the coroutine context a failure came from.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/** The original exception's message, caused by this one, with the handler's error suppressed in it. */
fun Throwable.combineExceptions(handlerError: Throwable): Throwable {
    if (this === handlerError) return this
    return RuntimeException("Exception while trying to handle coroutine exception", handlerError).also {
        it.addSuppressed(this)
    }
}

/** Attached to an exception as suppressed, so the report names the coroutine context. */
class SuppressedExceptionWrapper(private val context: CoroutineContext) : RuntimeException() {
    override val message: String
        get() = context.toString()

    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
