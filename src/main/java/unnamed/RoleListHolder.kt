/*
 * Adapts the callback-style requests of a lazily created FamilyRoleApi into cold Kotlin Flows for
 * the custom-role use case. Each method wraps one request in callbackFlow and hands the producer
 * scope to a callback object that delivers the reply. It then suspends in awaitClose until the
 * channel closes or the collector cancels. Every collection sends a fresh request.
 */
package unnamed

import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import com.calverex.smart.family.main.model.IFamilyCustomRoleUseCase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class RoleListHolder : IFamilyCustomRoleUseCase {

    /**
     * Created on first use and shared by all five methods of this holder.
     */
    private val familyRoleApi: FamilyRoleApi by lazy { FamilyRoleApi() }

    override fun updateRoleName(
        roleId: Long,
        bizId: Long,
        name: String,
    ): Flow<ThingResult<Boolean>> =
        callbackFlow<ThingResult<Boolean>> {
            familyRoleApi.updateRoleName(
                roleId,
                bizId,
                name,
                RoleNameCallback(this),
            )
            // Without awaitClose, callbackFlow throws IllegalStateException once the block
            // returns. The close action runs whether the callback closes the channel or the
            // collector cancels.
            awaitClose(RoleNameCloseAction)
        }

    override fun getRoleInfo(bizId: Long): Flow<ThingResult<HomeRoleInfoBean>> =
        callbackFlow<ThingResult<HomeRoleInfoBean>> {
            familyRoleApi.getRoleInfo(
                bizId,
                RoleInfoCallback(this),
            )
            awaitClose(RoleInfoCloseAction)
        }

    override fun updateRolePermission(
        roleId: Long,
        bizId: Long?,
        permission: String?,
        permissionStr: String,
    ): Flow<ThingResult<Boolean>> =
        callbackFlow<ThingResult<Boolean>> {
            // The nullable bizId and permission are passed through unchanged.
            familyRoleApi.updateRolePermission(
                roleId,
                bizId,
                permission,
                permissionStr,
                RolePermissionCallback(this),
            )
            awaitClose(RolePermissionCloseAction)
        }

    override fun getResourceList(
        roleId: Long,
        resourceType: Int,
        resourceIDList: MutableList<String>?,
        resourceCancelList: MutableList<String>?,
        extraList: MutableList<String>?,
        isRefresh: Boolean,
    ): Flow<ThingResult<ArrayList<HomeResourceBean>>> =
        callbackFlow<ThingResult<ArrayList<HomeResourceBean>>> {
            // The three nullable lists and isRefresh are forwarded as given, with no copying or
            // null checks here.
            familyRoleApi.getResourceList(
                roleId,
                resourceType,
                resourceIDList,
                resourceCancelList,
                extraList,
                isRefresh,
                ResourceListCallback(this),
            )
            awaitClose(ResourceListCloseAction)
        }

    override fun deleteRole(roleId: Long, bizId: Long): Flow<ThingResult<Boolean>> =
        callbackFlow<ThingResult<Boolean>> {
            familyRoleApi.deleteRole(
                roleId,
                bizId,
                RoleDeleteCallback(this),
            )
            awaitClose(RoleDeleteCloseAction)
        }
}
