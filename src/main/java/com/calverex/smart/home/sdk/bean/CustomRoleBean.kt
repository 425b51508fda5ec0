/*
 * A home's custom member role and the resources it grants.
 */
package com.calverex.smart.home.sdk.bean

class CustomRoleBean {
    var roleId: Long = 0
    var bizId: Long = 0
    var name: String? = null
    var resourceList: MutableList<RoleResourceBean> = mutableListOf()

    /** A resource granted to the role; two with the same id are the same resource. */
    class RoleResourceBean(val resId: String? = null) {
        override fun equals(other: Any?): Boolean = other is RoleResourceBean && other.resId == resId

        override fun hashCode(): Int = resId.hashCode()
    }
}
