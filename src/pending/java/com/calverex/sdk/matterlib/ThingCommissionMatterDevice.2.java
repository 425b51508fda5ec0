/*
 * Runs one Matter device commission after discovery. syncCachedDevices first refreshes node data
 * for cached Matter devices that have no Matter bean, then continuePairing branches on the
 * transport type. Non-Thread devices go straight to startPairing, while Thread devices first get a
 * gateway id filled in and then query pair conditions. State is shared through public fields:
 * connectResult is dereferenced without a null check on every path, so it must be set before any
 * of them runs, and pairConditions carries the cloud device id.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.model.bean.ThreadPairConditions;
import com.calverex.sdk.matter.presenter.MatterDevicePresenter;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {

    public ConnectResult connectResult;

    public ThingMatterDeviceBean deviceBean;
    /**
     * Holds cloudNewDeviceDevId; while this is null, the getter returns null and the setter drops
     * the value.
     */
    public ThreadPairConditions pairConditions;

    public boolean commissioningComplete = false;
    public int vendorId;

    public final AtomicBoolean activating = new AtomicBoolean(false);

    /**
     * The gateway id is filled before the pair-condition query, so any gateway found is already in
     * connectResult when the query starts.
     */
    public final void runThreadPairing() {
        fillThreadGwId();
        queryPairConditions(new ThreadPairConditionsCallback());
    }

    public final void logPairSuccess() {
        ThingMatterDeviceBean thingMatterDeviceBean = this.deviceBean;
        // With no device bean nothing is logged at all.
        if (thingMatterDeviceBean == null) {
            return;
        }
        // The shared RecordPairLog singleton is filled with the device type name and the Thing
        // flag before recordPairSuccessLog runs, so both fields must be set first.
        com.calverex.sdk.matter.util.RecordPairLog recordPairLog = com.calverex.sdk.matter.util.RecordPairLog.INSTANCE;
        recordPairLog.deviceKind = thingMatterDeviceBean.getDeviceTypeEnum().name();
        recordPairLog.isThingDevice = this.deviceBean.isThingMatter();
        recordPairLog.recordPairSuccessLog();
    }

    public void setCloudNewDeviceDevId(String str) {
        ThreadPairConditions threadPairConditions = this.pairConditions;
        if (threadPairConditions != null) {
            threadPairConditions.cloudNewDeviceDevId = str;
        }
    }

    // Thread devices without a gateway id get one from the available Thread gateways.
    public final void fillThreadGwId() {
        // An existing gwId is kept as it is, and non-Thread types are never changed here.
        if (TextUtils.isEmpty(this.connectResult.gwId) && this.connectResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
            long fabricIdHex2Dec = MatterControllerHolder.getInstance().getFabricId();
            String gwId = ModuleBusiness.INSTANCE.findAvailableThreadGwId(fabricIdHex2Dec);
            L.i("thing_matter_pair ", "[-share ] findAvailableThreadGwId: " + gwId);
            // If no gateway is available, gwId stays empty and pairing goes on without one.
            if (!TextUtils.isEmpty(gwId)) {
                this.connectResult.gwId = gwId;
            }
        }
    }

    public final void continuePairing() {
        // Every type other than THREAD, including a null typeEnum, goes to startPairing with a
        // null argument.
        if (this.connectResult.typeEnum != MatterDeviceTypeEnum.THREAD) {
            startPairing(null);
        } else {
            runThreadPairing();
        }
    }

    // Refreshes Matter devices that are missing from the local cache before pairing goes on.
    public final void syncCachedDevices() {
        // Using a set means an id listed twice in the cache is queried once. The set stays empty
        // unless the device was found over mDNS as Thread, and in that case the refresh is
        // skipped.
        Set<String> arrayList = new HashSet<>();
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS && connectResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
            List<DeviceRespBean> allCacheList = ModuleBusiness.INSTANCE.getDeviceRespBeanList();
            if (allCacheList != null) {
                for (DeviceRespBean deviceRespBean : allCacheList) {
                    String devId = deviceRespBean.getDevId();
                    if (deviceRespBean.isMatter()) {
                        if (!TextUtils.isEmpty(devId)) {
                            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
                            // Example: a cache of three Matter devices where only one has no
                            // Matter bean yields a one-id set to query.
                            if (deviceBean == null) {
                                arrayList.add(devId);
                            }
                        }
                    }
                }
            }
        }
        L.i("thing_matter_pair ", "[compatWithCacheSync] refresh devList : " + arrayList);
        if (!arrayList.isEmpty()) {
            // Both callbacks continue pairing, so a failed refresh never stops the commission, and
            // the returned node list is not used here.
            MatterDevicePresenter.getInstance().queryDeviceNodes(arrayList, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceNodeBean> arrayList2) {
                    ThingCommissionMatterDevice.this.continuePairing();
                }

                @Override
                public void onError(String str, String str2) {
                    ThingCommissionMatterDevice.this.continuePairing();
                }
            });
        } else {
            continuePairing();
        }
    }

    public final String getCloudNewDeviceDevId() {
        ThreadPairConditions threadPairConditions = this.pairConditions;
        if (threadPairConditions != null) {
            return threadPairConditions.cloudNewDeviceDevId;
        }
        return null;
    }

}
