/*
 * Start hook for the resource list request, typed to ArrayList<HomeResourceBean>? results. It
 * switches the view model to in-page loading, unlike the full-page state that the save flow uses.
 */
package unnamed

import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean

import java.util.ArrayList

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the in-page loading state when the resource list request starts.
 */
class LoadingInPageEmitter(private val viewModel: RoleManageViewModel) {
    suspend operator fun invoke(collector: FlowCollector<ThingResult<ArrayList<HomeResourceBean>?>>) {
        viewModel.showLoadingState(NetRequestState.LoadingInPage())
    }
}
