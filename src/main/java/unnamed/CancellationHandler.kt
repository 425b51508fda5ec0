/*
 * A handler run when a coroutine is cancelled, with the cause (null for a plain cancel).
 */
package unnamed

abstract class CancellationHandler : (Throwable?) -> Unit {
    abstract override fun invoke(cause: Throwable?)
}
