/*
 * A home's custom member role and the resources it grants.
 */
package com.calverex.smart.home.sdk.bean

class CustomRoleBean {
    class RoleResourceBean
}
