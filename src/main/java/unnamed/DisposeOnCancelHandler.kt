/*
 * Wraps a DisposableHandle so that a cancellation, whatever its cause, disposes it.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

internal class DisposeOnCancelHandler(
    private val handle: DisposableHandle
) : CancellationHandler() {
    override fun invoke(cause: Throwable?) { handle.dispose() }

    override fun toString(): String = "DisposeOnCancel[$handle]"
}
