/*
 * The current home as the camera screens need it: its id and whether the user manages it (an
 * admin, role 1, or the owner, role 2).
 */
package com.calverex.smart.camera.base.utils;

import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.bean.HomeBean;

import unnamed.ServiceLocator;

public final class FamilyManagerUtils {

    private FamilyManagerUtils() {
    }

    private static AbsFamilyService familyService() {
        return (AbsFamilyService) ServiceLocator.getService(AbsFamilyService.class.getName());
    }

    /** The current home's id, or 0 with no home. */
    public static long getCurrentHomeId() {
        AbsFamilyService service = familyService();
        return service == null ? 0 : service.getCurrentHomeId();
    }

    public static boolean isCurrentHomeManageRole() {
        AbsFamilyService service = familyService();
        HomeBean home = service == null ? null : service.getCurrentHomeBean();
        return home != null && home.getRole() >= 1;
    }
}
