/*
 * A cancellation handler that also takes the cancel through onCancel.
 */
package unnamed

abstract class CancelHandlerBase : CancellationHandler() {
    abstract fun onCancel(cause: Throwable?)
}
