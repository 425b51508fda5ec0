/*
 * Function object that returns a new, empty mutable role resource list on every call.
 */
package unnamed

import com.calverex.smart.home.sdk.bean.CustomRoleBean

object EmptyRoleListFactory : () -> MutableList<CustomRoleBean.RoleResourceBean> {
    override fun invoke(): MutableList<CustomRoleBean.RoleResourceBean> {
        return mutableListOf()
    }
}
