/*
 * Turns the resource list response into the role screen's rows. It records the count, picks a
 * success, empty or error-layout state, and places RoleItem rows after the header rows from
 * drawHeader. A row is marked selected when its id matches an entry in the view model's
 * removedResources.
 */
package unnamed

import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.uispec.list.bean.IUIItemBean

import java.util.ArrayList

import kotlinx.coroutines.flow.FlowCollector

class RoleResourceListCollector(
    private val viewModel: RoleManageViewModel
) : FlowCollector<ThingResult<ArrayList<HomeResourceBean>?>> {
    override suspend fun emit(value: ThingResult<ArrayList<HomeResourceBean>?>) {
        if (value is ThingResult.Success) {
            val resourceBeans = value.data
            // A null list counts as zero, so the count is always set before the empty check.
            viewModel.resourceCount.value = resourceBeans?.size ?: 0
            if (resourceBeans.isNullOrEmpty()) {
                viewModel.updateRequestState(NetRequestState.SuccessEmpty())
            } else {
                viewModel.updateRequestState(NetRequestState.Success())
                val items = resourceBeans.map {
                    RoleItem(it.id).apply {
                        name = it.name
                        icon = it.icon
                        background = it.background
                        // Matched by resId against the row id; for example, with removed ids {2,
                        // 5} and resources 1, 2 and 3, only row 2 is selected.
                        isSelected = viewModel.removedResources.any { res -> res.resId == it.id }
                    }
                }
                // all() alone is true for an empty list, so the isNotEmpty check is what keeps
                // select-all false with no rows; for example, 3 rows with 3 selected gives true.
                val isSelectAll = items.isNotEmpty() && items.all { it.isSelected }
                viewModel.isSelectAll.value = isSelectAll
                // The header reflects the select-all state, and resource rows follow it in
                // response order.
                val list: MutableList<RoleItem> = viewModel.drawHeader(isSelectAll)
                list.addAll(items)
                // The list is only post-processed when the view model asks for it
                viewModel._items.value = if (viewModel.shouldDrawUIRefreshRoad()) {
                    viewModel.drawUIRefreshRoad(list) as List<IUIItemBean>
                } else {
                    list
                }
            }
        }
        if (value is ThingResult.Failure) {
            viewModel.updateRequestState(
                NetRequestState.ErrorLayout(value.errorCode, value.errorMsg)
            )
        }
    }
}
