/*
 * The family (home) service: which home is current, its record, handle and rooms, each home's
 * type, and the observers told when the current home changes.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;

import unnamed.ServiceHandle;

public abstract class AbsFamilyService extends ServiceHandle {

    /** The current home's id, 0 when there is none. */
    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();

    /** The current home's record, or null when it isn't loaded. */
    public abstract HomeBean getCurrentHomeBean();

    /** A handle on the current home, or null when there is none. */
    public abstract IThingHome getCurrentHome();

    /** The home's type: 1 for a home shown as spaces, 0 otherwise or when it isn't loaded. */
    public abstract int getHomeType(long homeId);

    /** The current home's rooms; empty when it isn't loaded. */
    public abstract List<RoomBean> getRoomBeans();

    public abstract void registerFamilyChangeObserver(OnFamilyChangeObserver observer);

    public abstract void unregisterFamilyChangeObserver(OnFamilyChangeObserver observer);

    /** The user's role in the current home. */
    public FamilyRoleManager getRoleManager() {
        return new FamilyRoleManager(getCurrentHomeBean());
    }
}
