/*
 * The whole-house (DIY home) service: whether the home page shows the whole-house card home, its
 * mixed room pages and room tabs, its pro mode, and the dialogs and settings that go with it.
 */
package com.calverex.smart.home.adv.api.service;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean;
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback;
import com.calverex.smart.home.adv.api.interf.DevRoomSelectCallback;
import com.calverex.smart.home.adv.api.interf.IWHCacheRepository;
import com.calverex.smart.home.adv.api.interf.IWHCloudRepository;
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback;

import java.util.List;

public abstract class AbsWholeHouseService {

    /** The home page fragment of the whole house, or null when it isn't supported. */
    public abstract Fragment createHomeFragment();

    public abstract boolean isSupportWholeHouse();

    public abstract boolean isSupportWholeHouseAddCardHome();

    public abstract boolean isSupportAddDeviceToHome();

    public abstract IWHCacheRepository getCacheRepo();

    public abstract IWHCloudRepository getCloudRepo();

    public abstract boolean isSupportRoomTabPage();

    public abstract boolean isSupportMixHome();

    public abstract boolean isSupportRoomLightShortcut();

    public abstract boolean isWholeHouseProMode();

    public abstract DiyWholeHouseMode getDiyWholeHouseMode();

    public abstract void goToPayProMode(Context activity);

    public abstract boolean hasPaidToC();

    public abstract boolean isCurrentHomeFollowDefaultDiyHome();

    public abstract boolean isFollowDiyHomeDefault(long gid);

    public abstract void showDiyHomeGuideDialog(Context activity);

    public abstract DeviceListStyle getRoomDeviceStyle();

    public abstract void setRoomDeviceStyle(DeviceListStyle deviceListStyle);

    public abstract void showChooseRoomDialog(FragmentActivity activity, List<Long> defaultRoomIds,
            DevRoomCheckCallback callback);

    public abstract void showChooseRoomDialog(FragmentActivity activity, Boolean mustChoose,
            Long defaultRoomId, DevRoomSelectCallback callback);

    public abstract void showSearchConditionDialog(FragmentActivity activity, long homeId,
            int searchConfig, DeviceSearchConditionsBean selectConditionsBean,
            SearchConditionCallback callback);

    /** Forgets what was worked out for the signed-in user (on sign-out). */
    public abstract void release();

    public abstract boolean isDiyHomeOpenRoom();

    public abstract boolean isGrayDiyHomeOpenRoomGroup();
}
