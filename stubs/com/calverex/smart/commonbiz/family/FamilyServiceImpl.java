/*
 * Stand-in for the family module, which picks and manages the user's homes and isn't part of this
 * repository. The current home is the one saved under "current_home_id" in the app's settings
 * while the home SDK has it loaded, else the first home loaded; its record and type come from the
 * home SDK's cache, and so do its rooms.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FamilyServiceImpl extends AbsFamilyService {
    private static final String KEY_CURRENT_HOME = "current_home_id";
    private final List<OnFamilyChangeObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public long getCurrentHomeId() {
        HomeBean home = getCurrentHomeBean();
        return home == null ? 0L : home.getHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        HomeBean home = getCurrentHomeBean();
        return home == null ? "" : home.getName();
    }

    @Override
    public HomeBean getCurrentHomeBean() {
        long saved = PreferencesUtil.getLong(KEY_CURRENT_HOME, 0L);
        HomeBean home = saved == 0L ? null : ThingHomeSdk.getDataInstance().getHomeBean(saved);
        return home != null ? home : ThingHomeSdk.getDataInstance().getFirstHomeBean();
    }

    @Override
    public IThingHome getCurrentHome() {
        long homeId = getCurrentHomeId();
        return homeId == 0L ? null : ThingHomeSdk.newHomeInstance(homeId);
    }

    @Override
    public int getHomeType(long homeId) {
        HomeBean home = ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        return home == null ? 0 : home.getHomeType();
    }

    @Override
    public List<RoomBean> getRoomBeans() {
        HomeBean home = getCurrentHomeBean();
        return home == null ? new ArrayList<>() : home.getRooms();
    }

    @Override
    public void registerFamilyChangeObserver(OnFamilyChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterFamilyChangeObserver(OnFamilyChangeObserver observer) {
        observers.remove(observer);
    }
}
