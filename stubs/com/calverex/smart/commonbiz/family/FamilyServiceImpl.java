/*
 * Stand-in for the family module, which picks and manages the user's homes and isn't part of this
 * repository. The current home is the one saved under "current_home_id" in the app's settings
 * while the home SDK has it loaded, else the first home loaded; its record and type come from the
 * home SDK's cache, and so do its rooms. At the start it loads the signed-in user's homes from the
 * cloud (one call, "family.home.list", answering the homes with their rooms, devices and groups),
 * puts each into the home SDK's cache, keeps the saved current home if it is one of them (else the
 * first becomes current), and tells its observers of the current home.
 */
package com.calverex.smart.commonbiz.family;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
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
    static final String API_HOME_LIST = "family.home.list";
    private final List<OnFamilyChangeObserver> observers = new CopyOnWriteArrayList<>();

    /** Loads the signed-in user's homes into the home SDK's cache, then tells the observers. */
    public void loadHomes() {
        IBaseUser user = PluginManager.service(IBaseUser.class);
        if (user == null || !user.isLogin()) {
            return;
        }
        new Business().asyncArrayList(new ThingApiParams(API_HOME_LIST, "1.0"), HomeBean.class,
                new Business.ResultListener<ArrayList<HomeBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<HomeBean> bizResult, String apiName) {
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<HomeBean> bizResult, String apiName) {
                        long saved = PreferencesUtil.getLong(KEY_CURRENT_HOME, 0L);
                        for (HomeBean home : bizResult) {
                            ThingHomeSdk.getDataInstance().putHome(home);
                        }
                        // a saved home that isn't the user's gives way to the user's first home
                        if (!bizResult.isEmpty() && bizResult.stream().noneMatch(home -> home.getHomeId() == saved)) {
                            PreferencesUtil.set(KEY_CURRENT_HOME, bizResult.get(0).getHomeId());
                        }
                        for (OnFamilyChangeObserver observer : observers) {
                            observer.onFamilyShift(getCurrentHomeId(), getCurrentHomeName());
                        }
                    }
                });
    }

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
