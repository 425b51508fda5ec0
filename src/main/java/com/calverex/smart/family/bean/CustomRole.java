/*
 * A role that a home's owner defined for its members: its id and the name shown for it.
 */
package com.calverex.smart.family.bean;

public class CustomRole {
    private long roleId;
    private String roleName;

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
