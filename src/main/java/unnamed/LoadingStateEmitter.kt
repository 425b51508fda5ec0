/*
 * Puts the view model into its full-page loading state before any ThingResult<Boolean> value
 * arrives, without emitting anything into the given collector.
 */
package unnamed

import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the full-page loading state when the save flow starts.
 */
class LoadingStateEmitter(private val viewModel: RoleManageViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ThingResult<Boolean>>) {
        viewModel.showLoadingState(NetRequestState.LoadingFullPage())
    }
}
