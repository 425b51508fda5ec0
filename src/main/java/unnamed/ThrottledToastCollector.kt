/*
 * Collects integer emissions and, when at least two seconds have passed since the last shown
 * toast, shows the throttled-toast text through the presenter and clears its selection; the
 * emitted value itself is ignored.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class ThrottledToastCollector(
    private val lastShown: Ref.LongRef,
    private val presenter: DeviceListPresenter
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val now = System.currentTimeMillis()
        // Shows the toast at most once every two seconds.
        if (now - lastShown.element >= 2000L) {
            // The time is recorded before showing, so with a last toast at 1000, an emit at 2500
            // (diff 1500) is dropped and one at 3000 passes.
            lastShown.element = now
            presenter.showToast(
                presenter.appContext,
                presenter.appContext.getString(ExtraStringIds.throttledToastText)
            )
            presenter.clearSelection()
        }
    }
}
