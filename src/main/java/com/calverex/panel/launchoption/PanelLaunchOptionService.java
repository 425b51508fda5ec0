/*
 * Turns the Bundle a panel is launched with into the option Bundle handed to that panel.
 * buildLaunchOptions builds from one of three sources: a cached group, a single real or virtual
 * device, or the launch's own UI info and product id. Shared environment keys are then added,
 * appendHomeAndRoomInfo adds home, room and role data, and an explicit isTab from the launch is
 * written last.
 */
package com.calverex.panel.launchoption;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.panelapi.AbsPanelLaunchOptionService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.smart.thingmodule_annotation.ThingService;

import unnamed.DeviceManagerHolder;
import unnamed.DeviceHelper;
import unnamed.HomeRoomResolver;
import unnamed.PanelBundleBuilder;
import unnamed.Tracer;
import unnamed.UiConfigConverter;
import unnamed.LaunchOptionUtils;
import unnamed.VirtualDeviceManager;

@ThingService
public class PanelLaunchOptionService extends AbsPanelLaunchOptionService {

    /**
     * Always returns a Bundle carrying panel_device_is_null, which is true only when a devId is
     * given without a group and no device bean is found for it.
     */
    @Override
    public Bundle buildLaunchOptions(Bundle launch) {
        // A groupId of -1 means the launch names no group; devId may be empty, which sends a
        // groupless launch to the UI-info branch.
        String devId = LaunchOptionUtils.getDevId(launch);
        long groupId = LaunchOptionUtils.getGroupId(launch);
        boolean isVirtual = launch.getBoolean("isVDevice", false);
        boolean isBleDirect = false;
        Bundle options;

        // The group check comes first, so a launch carrying both a group and a devId is built as a
        // group; devId still feeds the universal-panel key and the home and room lookup below.
        if (groupId != -1L) {
            GroupBean groupBean = DeviceManagerHolder.getInstance().getDeviceCache().getGroupBean(groupId);
            // A group counts as mesh when it has a mesh id and is either type 1 or a non-standard
            // type 3; e.g. type 3, not standard, with a mesh id gives true, while the same group
            // marked standard gives false.
            boolean isMesh = groupBean != null
                    && !TextUtils.isEmpty(groupBean.getMeshId())
                    && (groupBean.getGroupType() == 1 || isNonStandardMeshGroup(groupBean));
            // Any non-standard group with a product id takes the fill path below even when isMesh
            // is also true, because the first branch needs isWifiMesh false; isMesh is still
            // passed on to the builder.
            boolean isWifiMesh = groupBean != null
                    && !groupBean.isStandard()
                    && !TextUtils.isEmpty(groupBean.getProductId());
            DeviceBean device;
            if (isMesh && !isWifiMesh) {
                // A mesh group is opened through the cached bean of devId, so an empty or unknown
                // devId leaves device null and the group fields out.
                device = DeviceManagerHolder.getInstance().getDeviceCache().getDeviceBean(devId);
            } else if (isWifiMesh) {
                // A fresh anonymous DeviceBean is handed over for DeviceHelper to fill from the
                // group, and whatever it returns becomes the device.
                device = DeviceHelper.fillGroupDeviceBean(groupBean, new DeviceBean() {
                    // The device standing in for the group is always reported online.
                    @Override
                    public Boolean getIsOnline() {
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.markLevel(0);
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Boolean online = Boolean.TRUE;
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.markLevel(0);
                        Tracer.mark();
                        Tracer.markLevel(0);
                        Tracer.mark();
                        return online;
                    }
                });
            } else {
                // Also reached when the group id is missing from the cache, in which case
                // groupBean is null here.
                device = DeviceHelper.groupToDeviceBean(groupBean);
            }
            options = device != null ? PanelBundleBuilder.build(device, isVirtual, groupId, isMesh) : null;
            // Without a device, or when the builder gives null, an empty Bundle stands in so the
            // shared keys can still be added; the flag is still set false, so the group path never
            // reports a missing device.
            if (options == null) {
                options = new Bundle();
            }
            options.putBoolean("panel_device_is_null", false);
        } else if (!TextUtils.isEmpty(devId)) {
            DeviceBean device = isVirtual
                    ? VirtualDeviceManager.getInstance().getDeviceBean(devId)
                    : DeviceManagerHolder.getInstance().getDeviceCache().getDeviceBean(devId);
            if (device != null) {
                // Group id 0 marks a single device, and the mesh flag comes from the device itself
                // rather than from a group.
                options = PanelBundleBuilder.build(device, isVirtual, 0L, device.isBleMesh());
                // Only this path can set isBleDirect, which later forces networkType to BLE for a
                // Bluetooth device.
                isBleDirect = device.isBluetooth();
                options.putBoolean("panel_device_is_null", false);
            } else {
                // A missing device still receives every shared key below, only with
                // panel_device_is_null set to true.
                options = new Bundle();
                options.putBoolean("panel_device_is_null", true);
            }
        } else {
            // With neither a group nor a devId, the panel is described by the UI info and product
            // id from the launch; the ui keys are written only when the ui string is non-empty.
            UiInfo uiInfo = LaunchOptionUtils.getUiInfo(launch);
            options = new Bundle();
            if (uiInfo != null && !TextUtils.isEmpty(uiInfo.getUi())) {
                options.putString("ui", uiInfo.getUi());
                options.putBundle("uiConfig", UiConfigConverter.toBundle(
                        uiInfo.getUiConfig()));
                // uiId is the text before the first underscore: "abc_2" gives "abc", and a ui with
                // no underscore gives the whole string.
                options.putString(
                        "uiId",
                        uiInfo.getUi().split("_")[0]
                );
                options.putString("uiPhase", uiInfo.getPhase());
            }
            options.putBoolean("isTab", launch.getBoolean("isTab"));
            options.putString("productId", LaunchOptionUtils.getProductId(launch));
            options.putBoolean("panel_device_is_null", false);
        }

        // The keys from here on are written on every path and replace any same-named keys the
        // builder may already have set.
        options.putString("timezoneId", ThingCommonUtil.getTimeZoneId());
        options.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        options.putString("networkType", isBleDirect ? "BLE" : DeviceHelper.getNetworkType());
        options.putString("appKey", ThingSmartNetWork.mAppId);
        options.putString("bundleId", LauncherApplicationAgent.getInstance().getBundleId());
        // The preference key joins the prefix with devId, so the flag is stored per device and
        // defaults to false; if devId is null, Java string concatenation makes the key end in
        // "null".
        options.putBoolean(
                "isUniversalPanel",
                PreferencesUtil.getBoolean("thingrct_universal_panel" + devId, false)
        );
        options.putString(
                "panelCommonConfig",
                ThingSecurityPreferenceGlobalUtil.getString("panel_common_config")
        );

        // Home and room ids are resolved from devId even for group launches; the method writes
        // into options and returns that same Bundle.
        Bundle updatedOptions = appendHomeAndRoomInfo(options, devId);

        // Presence of the key, not its value, decides, so an explicit false in the launch also
        // overrides any isTab set earlier, while an absent key leaves earlier values alone.
        if (launch.containsKey("isTab")) {
            updatedOptions.putBoolean("isTab", launch.getBoolean("isTab"));
        }
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        return updatedOptions;
    }

    /**
     * Writes homeId and roomId as doubles for every devId, then adds isAdmin and role only when a
     * non-zero home id resolves to a HomeBean; e.g. ids (12, 0) give homeId 12.0, roomId 0.0 and a
     * lookup of home 12.
     */
    public Bundle appendHomeAndRoomInfo(Bundle options, String devId) {
        Pair<Long, Long> ids = HomeRoomResolver.getInstance().getHomeAndRoomIds(devId);
        options.putDouble("homeId", ids.first);
        options.putDouble("roomId", ids.second);
        if (ids.first != 0L) {
            // The home plugin may be unavailable, or the home absent from its data; either case
            // leaves isAdmin and role out without error.
            IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);
            HomeBean homeBean = homePlugin != null
                    ? homePlugin.getDataInstance().getHomeBean(ids.first)
                    : null;
            if (homeBean != null) {
                options.putBoolean("isAdmin", homeBean.isAdmin());
                options.putInt("role", homeBean.getRole());
            }
        }

        return options;
    }

    /**
     * True only for a type 3 group that is not standard; it widens the mesh test in
     * buildLaunchOptions beyond type 1 groups.
     */
    private static boolean isNonStandardMeshGroup(GroupBean groupBean) {
        boolean nonStandardMesh = groupBean.getGroupType() == 3 && !groupBean.isStandard();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.markLevel(0);
        Tracer.mark();
        Tracer.markLevel(0);
        Tracer.mark();
        return nonStandardMesh;
    }
}
