/*
 * Drives one Matter device commissioning attempt and reports how it ends. startCommission picks a
 * route from the device bean's access type. Type 1 reads device info from the node through a
 * CommissionCallback. Any other type goes to ActivatorStopper.activate, first fetching a
 * third-party product id when the bean has none. On success, onCommissionSuccess copies the cloud
 * device id onto deviceBean and uses saveActiveDeviceInfo to decide whether the device is kept as
 * active and gets its fabric name and access control list written; it then hands the result to
 * activatorCallback on the main thread. deviceBean and connectResult are shared instance state
 * that must be assigned before the flow reaches them, and failures from both routes go to
 * handleCommissionError.
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.clusters.MatterClustersOperate;
import com.calverex.sdk.matter.model.bean.ThreadPairConditions;
import com.calverex.sdk.matter.presenter.MatterActiveDeviceManager;
import com.calverex.sdk.matter.presenter.ThingMatterDeviceConnectManager;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterActivatorExtCallback;
import com.calverex.smart.sdk.api.MatterOnlineListener;
import com.calverex.smart.sdk.bean.ConnectResult;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Tracer;

@RequiresApi
public class ThingCommissionMatterDevice implements IMatterActivatorListener, DatasetQueryListener {

    public ThreadPairConditions pairConditions;
    /**
     * Device being commissioned. startCommission reads its access type, product id and Matter uuid
     * with no null check, so it must be assigned first, and onCommissionSuccess writes the cloud
     * device id into it.
     */
    public ThingMatterDeviceBean deviceBean;
    /**
     * Read only on success, for its nodeId, which is passed to DiscoveryListener; it must be
     * non-null by then.
     */
    public ConnectResult connectResult;
    public final AtomicBoolean activating = new AtomicBoolean(false);
    public boolean cleanedUp = false;
    /**
     * Reset to false at every startCommission call, before either route begins.
     */
    public boolean commissionFlag = false;
    /**
     * Receiver of the final result. onCommissionSuccess clears it before posting, so success
     * reaches it at most once. notifyCommissioningStatus forwards progress only when it is a
     * MatterActivatorExtCallback.
     */
    public MatterActivatorCallback activatorCallback;

    /**
     * Starts commissioning for nodeId. Most parameters pass through unchanged to
     * ActivatorStopper.activate or to CommissionCallback; t is used only as the first argument of
     * readDeviceInfo.
     */
    public final void startCommission(
            MatterClustersOperate.ClusterParams clusterParams,
            MatterDeviceTypeEnum matterDeviceTypeEnum,
            long nodeId,
            String pid,
            String productKey,
            long fid,
            int id,
            int value,
            String e,
            long t) {
        // Derived once from the device type enum and shared by every route below, so both activate
        // and CommissionCallback receive the same cluster value.
        int cluster = MatterClustersOperate.getDeviceTypeValue(matterDeviceTypeEnum);
        commissionFlag = false;
        // Access type 1 reads device info from the node first, and CommissionCallback carries
        // every argument needed to continue afterwards. Any other access type with a product id
        // already set, for example "p1", skips both the read and the product query and calls
        // activate at once.
        if (deviceBean.getAccessType() == 1) {
            MatterClustersOperate.readDeviceInfo(t, nodeId, new CommissionCallback(pid, productKey, nodeId,
                    fid, cluster, clusterParams, id, value, e));
        } else {
            // With no product id yet, the id is fetched by the Matter device uuid. activate runs
            // only after a non-empty id has been stored, so the bean passed on always carries one.
            if (TextUtils.isEmpty(deviceBean.getThingProductId())) {
                ThingProductInfoQuery matterProductInfoPresenter = new ThingProductInfoQuery();
                matterProductInfoPresenter.getThingThirdProductInfo(deviceBean.getMatterDevUuid(), new IThingDataCallback<String>() {
                    @Override
                    public void onSuccess(String thirdPid) {
                        new StringBuilder().append("getThingThirdProductInfo thirdPid: ").append(thirdPid);
                        // An empty or null result is handled like a failed query: the node is
                        // released and error code 3062 is reported, with text naming the cause.
                        if (TextUtils.isEmpty(thirdPid)) {
                            MatterClustersOperate.releaseDevice(nodeId);
                            handleCommissionError("3062", "getThingThirdProductInfo thirdPid is null ");
                        } else {
                            // Stored on the shared bean before activate, so every later step that
                            // reads deviceBean sees the product id.
                            deviceBean.setThingProductId(thirdPid);
                            ActivatorStopper.getInstance().activate(fid, cluster, clusterParams, id, productKey, pid, value,
                                    deviceBean, nodeId, e, "");
                        }
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.tick();
                        Tracer.tick();
                        Tracer.mark(0);
                        Tracer.mark(0);
                        Tracer.mark(0);
                        L.e("thing_matter_pair ", "getThingThirdProductInfo error: " + code + " " + error);
                        // On query failure the node is released as well and the same code 3062 is
                        // reported, but the message argument is the remote error code rather than
                        // text.
                        MatterClustersOperate.releaseDevice(nodeId);
                        handleCommissionError("3062", code);
                    }
                });
            } else {
                // A product id is already present, so activation starts directly with the same
                // arguments as the queried path.
                ActivatorStopper.getInstance().activate(fid, cluster, clusterParams, id, productKey, pid, value,
                        deviceBean, nodeId, e, "");
            }
        }
    }

    /**
     * Decides whether the paired device stays in the active-device set. Thread devices under an
     * available gateway and low-power products are removed and get no fabric-name or ACL write;
     * all others are saved and written. For example, isThreadUnderAvailableGw false and isLowPower
     * true still gives removal. deviceBean supplies the cloud product and device ids, and
     * matterDeviceBean supplies the node id.
     */
    public final void saveActiveDeviceInfo(DeviceBean deviceBean, ThingMatterDeviceBean matterDeviceBean) {
        long nodeId = matterDeviceBean.getNodeId();
        String productId = deviceBean.getProductId();
        String devId = deviceBean.getDevId();

        boolean isThreadUnderAvailableGw = ModuleBusiness.INSTANCE.isThreadUnderAvailableGw(deviceBean);
        boolean isLowPower = ModuleBusiness.INSTANCE.isLowPower(productId);

        if (isThreadUnderAvailableGw || isLowPower) {
            L.i("thing_matter_pair ", "low power device or thread under gw, do not save active device info isThreadUnderGw\uff1a " + isThreadUnderAvailableGw + " isLowPower: " + isLowPower);
            MatterActiveDeviceManager.getInstance().removeActiveDevice(devId);
        } else {
            L.i("thing_matter_pair ", "save active device info, and write fabric name and acl");
            MatterActiveDeviceManager.getInstance().saveActiveDeviceInfo(deviceBean, matterDeviceBean);
            writeFabricNameAndAcl(deviceBean, nodeId);
        }
        // Runs whichever branch was taken above: a gateway device also has its dataset saved under
        // its devId.
        ModuleBusiness thingGatewayBusiness = ModuleBusiness.INSTANCE;
        if (thingGatewayBusiness.isThingGateway(deviceBean)) {
            DatasetManagerInstance.INSTANCE.saveDataset(devId);
        }
    }

    /**
     * Writes the fabric name to nodeId, plus the access control list for tripartite devices,
     * either right away or once the device is reported online. Static, so it reads no instance
     * state and can be called for any device bean.
     */
    public static void writeFabricNameAndAcl(DeviceBean deviceBean, long nodeId) {
        L.i("thing_matter ThingCommissionMatterDevice", "writeFabricNameAndACL");
        ThingMatterDeviceConnectManager manager = ThingMatterDeviceConnectManager.INSTANCE;
        // Online state is looked up by devId on the shared connection manager; only the offline
        // case defers the writes.
        if (!manager.isOnline(deviceBean.devId)) {
            // wait until the device comes online before writing
            manager.registerMatterOnlineListener(new MatterOnlineListener() {
                @Override
                public void onChange(String devId, boolean isOnline) {
                    // Events for other devices and offline events are ignored and the listener
                    // stays registered. The first online event for this devId does both writes and
                    // then unregisters this listener, so they run once per registration.
                    if (isOnline && TextUtils.equals(devId, deviceBean.devId)) {
                        CommissionContinuer.getInstance().writeFabricName(nodeId);
                        if (deviceBean.isTripartiteMatter()) {
                            MatterActiveDeviceManager.getInstance().writeAccessControlList(deviceBean.devId, null);
                        }
                        manager.unregisterMatterOnlineListener(this);
                    }
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.mark(0);
                    Tracer.tick();
                    Tracer.tick();
                }
            });
        } else {
            // Device already online: the same two writes run at once on the calling thread.
            CommissionContinuer.getInstance().writeFabricName(nodeId);
            if (deviceBean.isTripartiteMatter()) {
                MatterActiveDeviceManager.getInstance().writeAccessControlList(deviceBean.devId, null);
            }
        }
    }

    /**
     * Forwards a commissioning stage code to the caller. A plain MatterActivatorCallback or a null
     * callback gets nothing, because the instanceof test fails for both.
     */
    public final void notifyCommissioningStatus(int commissioningStageCode) {
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        if (activatorCallback instanceof MatterActivatorExtCallback) {
            // The cast reference is captured before posting, so the posted task still uses this
            // callback if activatorCallback is cleared before the task runs.
            MatterActivatorExtCallback callback = (MatterActivatorExtCallback) activatorCallback;
            // The update is delivered on the main thread, so the caller's handler never runs on
            // the thread that reported the stage.
            MainThreadPoster.INSTANCE.post(() -> {
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                callback.onCommissioningStatusUpdate(commissioningStageCode);
            });
        }
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
    }

    /**
     * Failure of the supported-check path. The code and message go unchanged to
     * handleCommissionError, the same sink used by startCommission's product query.
     */
    @Override
    public void onMatterSupportFail(String code, String error) {
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        L.e("thing_matter ThingCommissionMatterDevice", "onMatterSupportFail() called with: code = [" + code + "], msg = [" + error + "]");
        handleCommissionError(code, error);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
    }

    /**
     * Completion of that path does nothing beyond the L.i call. Success reaches the caller only
     * through onCommissionSuccess.
     */
    @Override
    public void onMatterSupportFinish() {
        L.i("thing_matter ThingCommissionMatterDevice", "onMatterSupportFinish: ");
    }

    /**
     * Finishes a successful pairing, where deviceBean is the cloud device record. The order is
     * fixed: copy devId, decide active storage, notify the caller, tell DiscoveryListener, record
     * the uuid, then call logPairSuccess and release last.
     */
    public final void onCommissionSuccess(DeviceBean deviceBean) {
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.tick();
        Tracer.mark(0);
        Tracer.mark(0);
        // Copied first so the Matter bean already carries the cloud id when saveActiveDeviceInfo
        // hands it to MatterActiveDeviceManager.
        this.deviceBean.setDevId(deviceBean.getDevId());

        saveActiveDeviceInfo(deviceBean, this.deviceBean);

        // The callback is read into a local and the field is cleared before posting. A second call
        // therefore finds null, and the caller's onActivatorSuccess runs at most once.
        MatterActivatorCallback callback = this.activatorCallback;
        if (callback != null) {
            L.i("thing_matter_pair ", "---commission finish--- " + deviceBean.getDevId());
            this.activatorCallback = null;
            // Success is delivered on the main thread, after the active-device decision above has
            // already been made on the calling thread.
            MainThreadPoster.INSTANCE.post(() -> {
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                callback.onActivatorSuccess(deviceBean);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.mark(0);
                Tracer.mark(0);
                Tracer.tick();
                Tracer.tick();
                Tracer.mark(0);
            });
        }
        // nodeId is passed as decimal text, so 42 becomes "42". connectResult must be set, or this
        // line throws NullPointerException.
        DiscoveryListener.getInstance().onDeviceCommissioned(String.valueOf(connectResult.nodeId));

        // The uuid is stored on the shared pair record before logPairSuccess and release run.
        RecordPairLog.INSTANCE.deviceUuid = deviceBean.getUuid();
        logPairSuccess();
        // release runs last, after the success task has been posted. That task holds its own
        // callback and deviceBean references rather than reading fields at run time.
        release();
    }
}
