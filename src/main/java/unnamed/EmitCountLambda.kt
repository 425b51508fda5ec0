/*
 * Suspend lambda bound to one view model; the scope argument goes unused, and each call emits
 * refreshCounter.next() into its refresh flow.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** Emits the next counter value into the view model's shared flow. */
internal class EmitCountLambda(private val viewModel: DevManagerViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshFlow.emit(DevManagerViewModel.refreshCounter.incrementAndGet())
    }
}
