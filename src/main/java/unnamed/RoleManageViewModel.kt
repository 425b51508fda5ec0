/*
 * The custom role screen's state: the role being edited, the rows of its resources (after a
 * select-all header), how many there are, whether all are picked, the picked resources
 * (removedResources) and the request state. Loading the resources and saving the role go through
 * the custom role use case; the collectors and emitters beside this class turn the results into
 * that state. A saved role closes the screen with the role's name.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import com.calverex.smart.home.sdk.bean.CustomRoleBean
import com.calverex.smart.uispec.list.bean.IUIItemBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class RoleManageViewModel : ViewModel() {
    private val roleUseCase: IFamilyCustomRoleUseCase = DefaultRoleListFactory()
    private var role: CustomRoleBean? = null

    val resourceCount = MutableLiveData<Int>()
    val isSelectAll = MutableLiveData<Boolean>()
    val _items = MutableLiveData<List<IUIItemBean>>()
    val requestState = MutableLiveData<NetRequestState>()

    /** The resources picked on the screen, added to the role when it is saved. */
    val removedResources: MutableList<CustomRoleBean.RoleResourceBean> = EmptyRoleListFactory()

    fun setRole(role: CustomRoleBean?) {
        this.role = role
    }

    fun currentRole(): CustomRoleBean? = role

    fun updateRequestState(state: NetRequestState) {
        requestState.value = state
    }

    fun showLoadingState(state: NetRequestState) {
        requestState.value = state
    }

    /** The rows above the resources: the select-all row. */
    fun drawHeader(isSelectAll: Boolean): MutableList<RoleItem> =
        mutableListOf(RoleItem(HEADER_ID).apply { isSelected = isSelectAll })

    /** Rows already shown are replaced by a new list, so the list diffs old against new. */
    fun shouldDrawUIRefreshRoad(): Boolean = _items.value != null

    fun drawUIRefreshRoad(list: List<RoleItem>): List<IUIItemBean> = ArrayList<IUIItemBean>(list)

    fun loadResources(resourceType: Int, isRefresh: Boolean) {
        val role = role ?: return
        val resources: Flow<ThingResult<ArrayList<HomeResourceBean>?>> =
            roleUseCase.getResourceList(role.roleId, resourceType, null, null, null, isRefresh)
        viewModelScope.launch {
            resources
                .onStart { LoadingInPageEmitter(this@RoleManageViewModel)(this) }
                .collect(RoleResourceListCollector(this@RoleManageViewModel))
        }
    }

    /** Grants the picked resources to the role and saves its permission (the granted ids). */
    fun saveRole(activity: Activity, roleName: String) {
        val role = role ?: return
        role.resourceList.addAll(removedResources)
        val permissionStr = JSON.toJSONString(role.resourceList.map { it.resId })
        viewModelScope.launch {
            roleUseCase.updateRolePermission(role.roleId, role.bizId, null, permissionStr)
                .onStart { LoadingStateEmitter(this@RoleManageViewModel)(this) }
                .collect(RoleResultCollector(this@RoleManageViewModel, activity, roleName))
        }
    }

    companion object {
        const val HEADER_ID = "header"
        const val EXTRA_ROLE_NAME = "roleName"

        fun finishRoleSave(viewModel: RoleManageViewModel, activity: Activity, roleName: String) {
            viewModel.removedResources.clear()
            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_ROLE_NAME, roleName))
            activity.finish()
        }
    }
}
