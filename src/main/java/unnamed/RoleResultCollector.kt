/*
 * Handles each result of a role save. On success it marks the request as succeeded and hands the
 * activity and role name to finishRoleSave. On failure it shows an error toast and strips
 * removedResources from the current role's resource list.
 */
package unnamed

import android.app.Activity

import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult

import kotlinx.coroutines.flow.FlowCollector

class RoleResultCollector(
    private val viewModel: RoleManageViewModel,
    private val activity: Activity,
    private val roleName: String
) : FlowCollector<ThingResult<Boolean>> {
    override suspend fun emit(value: ThingResult<Boolean>) {
        if (value is ThingResult.Success) {
            viewModel.updateRequestState(NetRequestState.Success())
            RoleManageViewModel.Companion.finishRoleSave(viewModel, activity, roleName)
        }
        if (value is ThingResult.Failure) {
            viewModel.updateRequestState(NetRequestState.ErrorToast(value.errorCode, value.errorMsg))
            // Roll back the resources that were added to the role before the failed request
            if (viewModel.removedResources.isNotEmpty()) {
                // If currentRole() returns null, the rollback is skipped. removeAll drops every
                // element equal to one in removedResources, changing the role's list in place.
                val originList = viewModel.currentRole()?.resourceList
                originList?.removeAll(viewModel.removedResources)
            }
        }
    }
}
