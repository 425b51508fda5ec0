/*
 * Runs the last steps of Matter commissioning after the device has joined the fabric.
 * onDeviceCommissioned uses the discovery type, the thingActive flag, the access type and the
 * device type to choose one path: third-party activation, Thread activation through a gateway,
 * token activation for Wi-Fi, or writing the token to the device. Progress is shared through the
 * static ActivatorStatus.status field and the ActivatorStopper singleton, which also records
 * whether the access control write succeeded. connectResult, deviceBean, commissioningParameters
 * and setupPayload must be set before activation starts, because the methods read them without
 * null checks.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import chip.devicecontroller.ChipClusters;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matter.presenter.DeviceNodePresenter;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.util.CertifiedUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the commissioning of a Matter device: it starts activation, grants access control,
 * activates Thread devices and reports failures.
 */
@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {
    private static final String TAG = "thing_matter ThingCommissionMatterDevice";

    public final AtomicBoolean activating = new AtomicBoolean(false);

    public boolean finished = false;

    public CommissioningParameters commissioningParameters;

    public SetupPayload setupPayload;
    public ThingMatterDeviceBean deviceBean;

    public MatterActivatorCallback activatorCallback;

    // Vendor ID
    public int vendorId;

    public int productId;
    public ConnectResult connectResult;

    /**
     * Passes the node from connectResult to releaseDevice before reporting the error. If no
     * connection result exists yet, only the error is reported.
     */
    public final void stopWithError(String code, String message) {
        ConnectResult result = connectResult;
        if (result != null) {
            MatterClustersOperate.releaseDevice(result.nodeId, null);
        }
        handleCommissionError(code, message);
    }

    public final void onDeviceCommissioned(long nodeId) {
        // The status is set and the controller's commission node id is cleared to 0 before status
        // 4 is announced, so later steps see commissioning as under way.
        ActivatorStatus.status = ActivatorStatus.commissioning;
        MatterControllerHolder.getController().setCommissionNodeId(0L);
        notifyCommissioningStatus(4);

        L.i("thing_matter_pair ", "[PAIR_MATTER_ ] current status is: " + ActivatorStatus.commissioning);

        // Devices found over mDNS that are not plain on-network devices use pair mode 2
        int pairMode;
        // For example, a THREAD device found over mDNS gets pairMode 2. An ON_NETWORK device found
        // over mDNS, or any device found another way, gets 1.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS
                && connectResult.typeEnum != MatterDeviceTypeEnum.ON_NETWORK) {
            pairMode = 2;
        } else {
            pairMode = 1;
        }

        String gwId = connectResult.gwId;

        L.i(TAG, "cloudActiveDevice discoveryType:" + connectResult.discoveryType + " , thingActive: "
                + connectResult.thingActive + ",vid:" + vendorId + ",tcas: " + connectResult.containTCAS + ",access:"
                + deviceBean.getAccessType() + ",type:" + deviceBean.getDeviceTypeEnum() + ",thirdPid:" + deviceBean.getThingProductId()
                + ", gwId :" + gwId);

        // Access type 1 always goes to third-party activation and returns at once, whatever the
        // discovery or device type.
        if (deviceBean.getAccessType() == 1) {
            startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
            return;
        }

        // The order of the branches matters. An mDNS device with thingActive set goes to
        // third-party activation even if it is a Thread device. A Thread device with no gateway id
        // also falls back to that path. A Wi-Fi device found other than by mDNS is activated by
        // token through ActivatorStopper. Every other device has the token written to it over the
        // cluster.
        if (connectResult.discoveryType == ConnectResult.DiscoveryType.MDNS && connectResult.thingActive) {
            startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
        } else if (deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD) {
            L.i("thing_matter_pair ", "Thread device onCommissioningComplete");
            if (TextUtils.isEmpty(gwId)) {
                startThirdDeviceActivation(connectResult.typeEnum, pairMode, gwId);
            } else {
                activateThreadDevice(gwId, commissioningParameters.getSpaceId(), nodeId, connectResult.uuid);
            }
        } else if (deviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.WIFI && connectResult.discoveryType != ConnectResult.DiscoveryType.MDNS) {
            String token = commissioningParameters.getToken();
            ActivatorStopper.getInstance().startWithToken(token);
        } else {
            L.i("thing_matter_pair ", "start write token to device");
            // Write the token to the device
            String token = commissioningParameters.getToken();
            // TokenWriteCallback receives both the token and this instance, so it can continue or
            // fail the same commissioning.
            MatterClustersOperate.writeToken(token, nodeId, new TokenWriteCallback(token, this));
        }
    }

    /**
     * Clears the ACL flag first, so it reads true only after this write succeeds.
     */
    public final void grantAccessControl(long nodeId, String deviceId) {
        ActivatorStopper.getInstance().setAclGranted(false);

        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(deviceId);
        ArrayList<Long> subjects = new ArrayList<>();
        // If deviceId is not in the cache, the subject list stays empty and the write is still
        // sent.
        if (bean != null) {
            subjects.add(Long.valueOf(bean.getNodeId()));
        }

        MatterClustersOperate.writeAccessControl(nodeId, subjects, new ChipClusters.DefaultClusterCallback() {
            @Override
            public void onError(Exception e) {
                L.i("thing_matter_pair ", "Access control ACL error\uff1a" + e.getMessage());
                // The failure is recorded before it is reported, and both use code 3010 with the
                // exception message.
                recordPairFailure("3010", e.getMessage());
                handleCommissionError("3010", e.getMessage());
            }

            @Override
            public void onSuccess() {
                ActivatorStopper.getInstance().setAclGranted(true);
                L.i("thing_matter_pair ", "Access control ACL success");
            }
        });
    }

    public final void activateThreadDevice(String gwId, long spaceId, long nodeId, String uuid) {
        L.i("thing_matter_pair ", "start thread matter device active. gwId is: " + gwId);

        // A cached gateway bean lets Thread activation start at once. Otherwise the gateway's node
        // ids are fetched first.
        ThingMatterDeviceBean bean = MatterDeviceCache.getInstance().getMatterDeviceBean(gwId);
        if (bean != null) {
            L.i("thing_matter_pair ", "get device parent id success node id is: " + bean.getNodeId());
            ActivatorStopper.getInstance().activateThread(vendorId, getDeviceIdForBindGw(), spaceId, gwId, nodeId, uuid, commissioningParameters.getTimeOut());
        } else {
            Set<String> ids = new HashSet<>();
            ids.add(gwId);
            DeviceNodePresenter.getInstance().queryNodeIds(ids, new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                @Override
                public void onSuccess(ArrayList<DeviceNodeBean> nodes) {
                    // Only whether the result is empty is checked. The returned nodes are not
                    // passed on, so activation uses the same arguments as in the cached case. An
                    // empty result fails with 3018.
                    if (nodes.size() == 0) {
                        L.i("thing_matter_pair ", "get gateway device node id fail ");
                        handleCommissionError("3018", "fetch gateway nodeId failed");
                        return;
                    }
                    ActivatorStopper.getInstance().activateThread(vendorId, getDeviceIdForBindGw(), spaceId, gwId, nodeId, uuid, commissioningParameters.getTimeOut());
                }

                @Override
                public void onError(String s, String s1) {
                    // On a query error, the code and message from the presenter are recorded and
                    // reported unchanged.
                    L.i("thing_matter_pair ", "get device parent id fail " + s1);
                    recordPairFailure(s, s1);
                    handleCommissionError(s, s1);
                }
            });
        }
    }

    public final void startThirdDeviceActivation(MatterDeviceTypeEnum deviceType, int pairMode, String gwId) {
        CertifiedUtil.logEvent(TAG, "thirdDevice activation start");
        ActivatorStatus.status = ActivatorStatus.thirdDeviceActivation;

        L.i(TAG, "[PAIR_MATTER_ ] current status is: " + ActivatorStatus.thirdDeviceActivation);

        // The ids are turned into decimal strings; for example, vendorId 4660 becomes "4660".
        // These values, spaceId and the discriminator are read now, before the asynchronous
        // connect, so the callback uses them as they were at this call.
        String vendorId = Integer.toString(this.vendorId);
        String productId = Integer.toString(this.productId);
        long spaceId = commissioningParameters.getSpaceId();
        int discriminator = setupPayload.discriminator.value;

        // Asks for a live device pointer for the bean's fabric and node. Commissioning continues
        // only inside the callback.
        ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(
                deviceBean.getFabricId(),
                deviceBean.getNodeId(),
                new ConnectedDeviceCallback() {
                    @Override
                    public void onDeviceConnected(long devicePointer) {
                        // The extras are sent with an empty key and value and a zero timestamp.
                        MatterClustersOperate.CommissionExtras commissioning = new MatterClustersOperate.CommissionExtras();
                        commissioning.key = "";
                        commissioning.value = "";
                        commissioning.timestamp = 0L;
                        startCommission(commissioning, deviceType, devicePointer, vendorId, productId, spaceId, pairMode, discriminator, gwId, deviceBean.getNodeId());
                    }

                    @Override
                    public void onConnectionFailure(long nodeId, String err) {
                        L.e("thing_matter_pair ", "getConnectedDevicePointer error: " + err);
                        // A failed connection is reported with code 3005 and the error text.
                        // Unlike the ACL and query failures, it is not recorded first.
                        handleCommissionError("3005", err);
                    }
                });
    }
}
