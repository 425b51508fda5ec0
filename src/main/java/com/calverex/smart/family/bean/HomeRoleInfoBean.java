/*
 * A home's custom roles: the home (biz) id and its roles.
 */
package com.calverex.smart.family.bean;

import com.calverex.smart.home.sdk.bean.CustomRoleBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRoleInfoBean {
    private long bizId;
    /**
     * Starts as an empty list, so getRoles returns non-null until setRoles is given null; setRoles
     * keeps the caller's list itself, not a copy.
     */
    private List<CustomRoleBean> roles = new ArrayList<>();

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public List<CustomRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(List<CustomRoleBean> roles) {
        this.roles = roles;
    }
}
