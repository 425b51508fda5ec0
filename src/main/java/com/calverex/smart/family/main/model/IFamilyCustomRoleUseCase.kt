/*
 * A home's custom roles as flows of results: rename a role, the home's roles, a role's permission,
 * a role's resources (adding and cancelling some), and deleting a role.
 */
package com.calverex.smart.family.main.model

import com.calverex.smart.family.base.bean.ThingResult
import com.calverex.smart.family.bean.HomeResourceBean
import com.calverex.smart.family.bean.HomeRoleInfoBean
import kotlinx.coroutines.flow.Flow

interface IFamilyCustomRoleUseCase {
    fun updateRoleName(roleId: Long, bizId: Long, name: String): Flow<ThingResult<Boolean>>

    fun getRoleInfo(bizId: Long): Flow<ThingResult<HomeRoleInfoBean>>

    fun updateRolePermission(roleId: Long, bizId: Long?, permission: String?, permissionStr: String): Flow<ThingResult<Boolean>>

    fun getResourceList(
        roleId: Long,
        resourceType: Int,
        resourceIDList: MutableList<String>?,
        resourceCancelList: MutableList<String>?,
        extraList: MutableList<String>?,
        isRefresh: Boolean,
    ): Flow<ThingResult<ArrayList<HomeResourceBean>>>

    fun deleteRole(roleId: Long, bizId: Long): Flow<ThingResult<Boolean>>
}
