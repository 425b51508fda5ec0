/*
 * Runs the closing steps of one Matter commissioning attempt and gathers data about the device
 * being paired. When commissioning fails, it checks whether the device was already activated over
 * BLE and, if so, finishes as a success. Otherwise it reports the error once on the main thread,
 * stops the pending cloud activation, records the failure and releases. The Thread helpers read
 * the shared connectResult, which must be set before they are called because it is used without a
 * null check.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matter.model.bean.ThreadPairConditions;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import java.util.concurrent.atomic.AtomicBoolean;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {
    /**
     * Cleared when an error is reported, so each attempt delivers at most one onError.
     */
    public MatterActivatorCallback activatorCallback;

    public final AtomicBoolean activating = new AtomicBoolean(false);

    public boolean cleanedUp = false;

    public CommissioningParameters commissioningParameters;
    public ConnectResult connectResult;
    /**
     * Chooses the failure path: when true, a failure keeps the device's BLE auth and, if the
     * device is cached, ends as a success.
     */
    public boolean commissioningComplete = false;

    /**
     * Logs the cluster read's outcome and forwards it unchanged to the caller's callback.
     */
    public final void readThreadBleFirmwareVersion(IThingResultCallback<String> callback) {
        MatterClustersOperate.readThreadBleFirmwareVersion(connectResult.nodeId, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                L.i("thing_matter ThingCommissionMatterDevice", "readThreadBleFirmwareVersion onSuccess: " + data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(String code, String error) {
                L.e("thing_matter ThingCommissionMatterDevice", "readThreadBleFirmwareVersion onError: " + code + " : " + error);
                callback.onError(code, error);
            }
        });
    }

    public void onCommissionFailed(String error, String errorMsg) {
        // The pending devId is read once here so the success check uses a single value.
        String pendingDevId = getCloudNewDeviceDevId();
        // commissioning 已完成且设备已激活时，按成功结束
        if (BooleanLogic.isFlagAndNotBlank(commissioningComplete, pendingDevId)) {
            DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(pendingDevId);
            if (deviceBean != null) {
                L.w("thing_matter_pair ", "commission failed after commissioning completed but device already activated by ble, finish as success. devId=" + pendingDevId + ", errorCode=" + error + ", errorMsg=" + errorMsg);
                // Clearing the pending devId before finishing as a success means that devId is no
                // longer pending when onCommissionSuccess runs.
                setCloudNewDeviceDevId(null);
                onCommissionSuccess(deviceBean);
                return;
            }
            // 本地缓存中没有设备：保留设备，按失败上报
            L.e("thing_matter_pair ", "commission failed after commissioning completed, device activated by ble but bean not in cache, keep the device and report error. devId=" + pendingDevId + ", errorCode=" + error);
            // With the devId cleared, the stop-activator block below is skipped, so the activated
            // device is left in place while the error is still reported.
            setCloudNewDeviceDevId(null);
        }
        if (activatorCallback != null) {
            // The callback is copied to a local and the field is nulled first, so a repeated
            // failure cannot report twice. The posted lambda also uses the copy because the field
            // is already null when it runs.
            MatterActivatorCallback reporter = activatorCallback;
            activatorCallback = null;
            MainThreadPoster.INSTANCE.post(() -> reporter.onError(error, errorMsg));
        }
        // Only a devId that is still pending (not cleared above) has its activation stopped and
        // then cleared.
        if (!TextUtils.isEmpty(getCloudNewDeviceDevId())) {
            if (connectResult != null) {
                if (commissioningComplete) {
                    L.w("thing_matter ThingCommissionMatterDevice", "skip removeBleAuthFromDevice: commissioning already completed, commissionee session closed. device may keep ble auth and fabric, devId=" + getCloudNewDeviceDevId());
                } else {
                    // commissioning 未完成：移除 ble auth
                    MatterClustersOperate.removeBleAuthFromDevice(connectResult.nodeId, null);
                }
            }
            ActivatorStopper.getInstance().stopActivator(getCloudNewDeviceDevId());
            setCloudNewDeviceDevId(null);
        }

        // These bookkeeping steps and release() run on every failure path except the early success
        // return.
        MatterCacheWrapper.getInstance().recordCommissionFail();
        DiscoveryListener.getInstance().onCommissionFailed(error);

        release();
    }

    /**
     * 通过 uuid 查找与本次配网同空间的已有设备，返回其 devId
     */
    public final String findSameSpaceDevId(String uuid) {
        // A null or empty uuid means no match, so this returns null.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        DeviceRespBean deviceRespBeanByUuid = ModuleBusiness.INSTANCE.getDeviceRespBeanByUuid(uuid);
        // The space id is compared as text with the owner id; for example, space 42 matches
        // ownerId "42". commissioningParameters is read only when a bean was found.
        if (deviceRespBeanByUuid != null && TextUtils.equals(String.valueOf(commissioningParameters.getSpaceId()), deviceRespBeanByUuid.getOwnerId())) {
            return deviceRespBeanByUuid.getDevId();
        }
        return null;
    }

    /**
     * 构造 ThreadPairConditions；有 gwId 时再读取 Thread 网络信息
     */
    public final void getThreadPairConditions(IThingResultCallback<ThreadPairConditions> callback) {
        ThreadPairConditions conditions = new ThreadPairConditions();
        conditions.gwId = connectResult.gwId;
        conditions.isFoundByBle = connectResult.discoveryType == ConnectResult.DiscoveryType.BLE;
        conditions.isThingCloudActivated = connectResult.thingActive;
        conditions.sameSpaceDeviceDevId = findSameSpaceDevId(connectResult.uuid);
        // For BLE discovery the flags come from the advertised featureInfo; isBleActivated can be
        // true only when isThreadBle is already true.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.BLE) {
            conditions.isThreadBle = connectResult.typeEnum == MatterDeviceTypeEnum.THREAD && connectResult.featureInfo.isFlagValueEnable(3);
            conditions.isBleActivated = conditions.isThreadBle && connectResult.featureInfo.isFlagValueEnable(7);
            // 未绑定网关: 直接回调
            if (TextUtils.isEmpty(conditions.gwId)) {
                callback.onSuccess(conditions);
                return;
            }
            // When a gateway is set, the callback is completed by fetchThreadNetworkInfo instead
            // of here.
            fetchThreadNetworkInfo(conditions, callback);
        } else {
            // 非 BLE 发现：从设备读取 Thread BLE 状态（1、2 为 Thread BLE，2 为已激活）
            MatterClustersOperate.readThreadBleState(connectResult.nodeId, new ValueCallback2<Integer>() {
                @Override
                public void onResult(Integer bleState) {
                    // Trace: state 1 gives isThreadBle true and isBleActivated false; state 2
                    // gives both true; any other value gives both false. The callback fires only
                    // after this asynchronous read.
                    conditions.isThreadBle = bleState == 1 || bleState == 2;
                    conditions.isBleActivated = bleState == 2;
                    // 未绑定网关: 直接回调
                    if (TextUtils.isEmpty(conditions.gwId)) {
                        callback.onSuccess(conditions);
                    } else {
                        fetchThreadNetworkInfo(conditions, callback);
                    }
                }
            });
        }
    }

}
